/*
 * Status query message that adds a device type to the common routing fields.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 手机APP或云平台向设备发起主动状态查询时使用
 */


public class GetStatus extends CommandBase{
    public String devtype;
}
