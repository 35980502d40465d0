/*
 * Device type and serial number that identify one device in an online list.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 手机主动向网关进行在线列表查询，或者模块将在线列表返回给手机时的json格式内容。
 */

public class OnlineDeviceBase {
    public String devtype;
    public String devsn;
}
