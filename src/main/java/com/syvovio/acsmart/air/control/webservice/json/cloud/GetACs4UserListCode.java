/*
 * Request holding the user id whose air conditioners are to be listed.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * GetACs4UserList
 */
public class GetACs4UserListCode {
    public String userid;
}
