/*
 * Socket message carrying a list of online devices; unlike the response class, devs starts null.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

import java.util.LinkedList;

/**
 * 手机与设备建立消息通道后，设备发起本地在线设备查询，手机返回本地在线设备列表，具体处理可以参照手机端Demo
 */


public class DeviceListOnlineRequst extends CommandBase{
    public LinkedList<OnlineDeviceBase> devs;
}
