package com.syvovio.acsmart.air.control.webservice.json.group;

/**
 * 服务器返回给设备，表示执行查询所有的组名。
 */

public class QueryAcAllGroupListGid extends BaseQueryAcGroupServerResult {
    //根据user查询帐号所有的组名
    public String resultcode;//返回操作结果，1：成功，其它：值在失败说明中列出

}
