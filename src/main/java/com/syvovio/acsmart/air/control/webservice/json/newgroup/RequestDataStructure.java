/*
 * Request body listing device serial numbers; sns starts as an empty list, so items can be added
 * straight away.
 */
package com.syvovio.acsmart.air.control.webservice.json.newgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求设备列表及分组结构体
 * 有属性request
 * {
 * "request":{
 * "sns":[
 * string1,string2]
 * }
 * }
 * 表示使用"string1","string2"初始化
 */

public class RequestDataStructure {

    public List<String> sns = new ArrayList<String>();
}
