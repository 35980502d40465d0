package com.syvovio.acsmart.air.control.webservice.json.group;

/**云平台返回的数据中server包含有resultcode,group,acs
 * 如果错误，返回json为
 *
 {
 "server": {
 "resultcode": 1025
 }
 }
 */

public class GetAc4userServerGroup {

    //1 父级中第一个JSONObject字段server
    public ServerBaseResult server = new ServerBaseResult();
}
