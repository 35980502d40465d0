package com.syvovio.acsmart.air.control.webservice.json.newgroup;

//设备多分组设置 {"username":"Group","sn":"Group","gname":"我的客厅","gid":0,"move":1}

public class GroupSetStructure {
    /**
     * Key names must match the request JSON in the example above exactly.
     */
    public String username;//用户名
    public String sn;//设备序列号
    public String gname;//分组名字
    public int gid;//后台分组
    /**
     * Only 0, 1 and 2 are listed; nothing here checks the range.
     */
    public int move;//0: 不移动 1：移动 2:添加，不移动
}
