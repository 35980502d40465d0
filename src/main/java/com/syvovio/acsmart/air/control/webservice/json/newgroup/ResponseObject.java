/*
 * One group entry in the service reply: its id, its name, and device serial numbers nested as a
 * list of lists, with one inner list per group.
 */
package com.syvovio.acsmart.air.control.webservice.json.newgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Service端返回的结构体
 * {
 * "serve":{
 * "gid":0,
 * "gname":”我的客厅“，
 * "sns":[
 * [string3,string4],
 * [string,string200]
 * ]
 * }
 * }
 * 表示第一个分组的设备为string3,string4,第二个分组设备为string,string200
 */

public class ResponseObject {

    public int gid;
    public String gname;
    public List<List<String>> sns = new ArrayList<List<String>>();
}
