/*
 * Static fields hold the current account's group data so any code in the process can read or
 * replace it; only acGroupMap is created up front, and the other three start null until something
 * assigns them.
 */
package com.syvovio.acsmart.air.control.webservice.json.group;

import com.syvovio.acsmart.air.control.webservice.json.newgroup.ServerResponse;
import com.syvovio.group.Groups;

import java.util.HashMap;
import java.util.List;

/**
 * 保存当前帐号下所有的分组信息
 */

public class AcGroupIConstant {
    public static Groups groups;
    public static List<AcGroupDeviceInfo> acGrouplist;
    public static HashMap<String, List<Integer>> acGroupMap = new HashMap<>();//组名映射
    public static ServerResponse serverResponse;
}
