/*
 * Device operation message that adds a command code, value, type and activation time to the common
 * fields; ordervalue is a string, while ordercode is an int.
 */
package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 操作设备命令，包括开关、模式、温度等调节参考下面参考代码表格说明（Type标识下列具体命令），send时需将逻辑标识转换为16进制传输
 */

public class OperateCommand extends CommandBase {
    public String ordervalue;
    public int ordercode;
    public String type;
    public String activatetime;
    public int ordertype;  //0：表示按照type所定义的指令下发  1：表示按照温湿度算法设置情境模式的指令下发
}
