/*
 * A named group with its device entries; devs starts as an empty list, not null.
 */
package com.syvovio.acsmart.air.control.webservice.json.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 为了json解析方便 此处不自定义get，set方法
 * 或者自行设置get，set方法。
 */

public class AcGroupDeviceInfo {
    public String groupname;//分组名字
    //设备列表
    public List<AcTypeInfo> devs = new ArrayList<>();

}
