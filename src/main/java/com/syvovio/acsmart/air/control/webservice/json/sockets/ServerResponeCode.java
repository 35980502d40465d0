/*
 * Acknowledgement that adds a result code and a type string to the common routing fields.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 云平台或者网关模块ACK带有ResultCode，需要解析此对象
 * 设备返回给手机，该帧在设备收到本地发的命令后返回执行结果时无需使用
 */
public class ServerResponeCode extends CommandBase {

    public String resultcode;
    public String type;

}
