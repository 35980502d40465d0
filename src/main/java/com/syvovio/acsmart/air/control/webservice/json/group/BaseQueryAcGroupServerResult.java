package com.syvovio.acsmart.air.control.webservice.json.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回给设备，表示执行查询所有的组名与组中有哪些设备（云平台服务器）。
 */
public class BaseQueryAcGroupServerResult {


    //    server中的内容：
    public String username;//用户名
    //分组结果
    public List<AcGroupDeviceInfo> groups = new ArrayList<>();
}
