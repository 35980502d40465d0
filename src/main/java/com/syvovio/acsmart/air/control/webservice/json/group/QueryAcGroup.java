/*
 * Top-level wrapper for the group query reply, which nests every result under one server object.
 */
package com.syvovio.acsmart.air.control.webservice.json.group;

/**
 * 该类中包含查询的全部内容。
 */

public class QueryAcGroup {
    public QueryAcAllGroupListGid server = new QueryAcAllGroupListGid();
}
