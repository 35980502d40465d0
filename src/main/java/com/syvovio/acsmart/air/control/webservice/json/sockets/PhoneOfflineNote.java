/*
 * Offline notice that declares the three routing fields itself instead of extending CommandBase,
 * then adds status, device type and serial number.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 设备处于offline，发送offline消息，该消息会以0xFF推送给所有WiFi网络下的手机
 */

public class PhoneOfflineNote{
    public String from;
    public String target;
    public String msgtype;
    public String status;
    public String devtype;
    public String devsn;
}
