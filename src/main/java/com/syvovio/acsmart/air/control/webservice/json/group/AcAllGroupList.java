/*
 * An account's id and name, plus its device groups, are kept in public fields for direct JSON
 * mapping; gname starts as an empty list.
 */
package com.syvovio.acsmart.air.control.webservice.json.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 为了json解析方便，此处不自定义get，set方法
 */

public class AcAllGroupList {
    public int id;//账号id
    public String username;//账号用户名字
    public List<AcGroupDeviceInfo> gname = new ArrayList<>();
}
