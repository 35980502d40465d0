package com.syvovio.acsmart.air.control.webservice.json.group;

/**
 * 分组中的设备信息
 */

public class AcTypeInfo {
    //设备id
    public int acid;
    //设备名字
    public String acname;
    //设备类型
    public int type;// 1：E8010 2：saas
}
