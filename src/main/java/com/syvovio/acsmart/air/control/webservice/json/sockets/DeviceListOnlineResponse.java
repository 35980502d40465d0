/*
 * Device reply with a result code and a detailed online device list; the constructor creates the
 * empty list, so callers can append entries before sending.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

import java.util.LinkedList;

/**
 * 设备返回本地在线设备列表给手机APP
 */

public class DeviceListOnlineResponse extends CommandBase{
    public String resultcode;
    public LinkedList<OnlineDeviceDetail> devs;

    public DeviceListOnlineResponse(){
        devs = new LinkedList<OnlineDeviceDetail>();
    }
}
