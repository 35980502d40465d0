/*
 * Contents of the cloud reply's server object: a string result code, the queried user, a device
 * list and one account's groups, with both collections created empty up front.
 */
package com.syvovio.acsmart.air.control.webservice.json.group;

import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;

import java.util.ArrayList;
import java.util.List;

/**云平台返回server+group + acs的JSON字段数据
 * 如果错误，返回json为
 *
 {
 "server": {
 "resultcode": 1025
 }
 }
 */

public class ServerBaseResult {
    //    server中的内容：
    public String resultcode;//返回操作结果，1：成功，其它：值在失败说明中列出

    public String userid;//user查询的用户名字
    //设备列表
    public List<Device> acs = new ArrayList<>();

    //分组结果
    public AcAllGroupList group = new AcAllGroupList();
}
