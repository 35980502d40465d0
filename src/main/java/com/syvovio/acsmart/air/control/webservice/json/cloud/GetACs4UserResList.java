/*
 * Reply header for the unit list: result code and user id, both strings.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class GetACs4UserResList {
    public String resultcode;
    public String userid;
}
