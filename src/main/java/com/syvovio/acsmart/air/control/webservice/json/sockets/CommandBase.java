/*
 * Shared sender, receiver and message type fields that the socket message classes here extend.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 各个类的基类，封装了消息会使用到的几个公共字段，如无特殊说明，均会使用这三个字段。
 */

public class CommandBase {
    public String from;//发送消息方
    public String target;//接收消息方
    public String msgtype;//消息类型
}
