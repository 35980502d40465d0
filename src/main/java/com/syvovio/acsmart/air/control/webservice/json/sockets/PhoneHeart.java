/*
 * Periodic heartbeat message that adds a heartbeat type string.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 手机开启Socket服务后，定时向网关发送的心跳消息。
 */

public class PhoneHeart extends CommandBase{
    public String hearttype;
}
