/*
 * Wraps the service reply as a list of group entries under server, which starts empty.
 */
package com.syvovio.acsmart.air.control.webservice.json.newgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端返回设备列表
 * 有属性server
 */

public class ServerResponse {

    public List<ResponseObject> server = new ArrayList<>();
}
