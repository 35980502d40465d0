/*
 * The phone's reply to a get message, carrying only a result code.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 手机在接收到get消息返回结果
 */

public class PhoneGetSatusResponse extends CommandBase{
    public String resultcode;
}
