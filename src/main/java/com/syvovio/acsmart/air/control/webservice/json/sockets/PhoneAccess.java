/*
 * First message after the TCP link opens, adding a login type string.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 手机APP与网关模块建立TCP通信以后的第一个消息
 */

public class PhoneAccess extends CommandBase{
    public String logintype; //1:含义为APP登录  2：含义为待管理的局域网络中有新设备加入
}
