/*
 * Holds the platform server host-and-port strings as mutable static fields for other code.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

/**
 * Description: IPP平台服务器地址.
 */
public class IppPlatFormCon {
    public static String IPP_IP = "cloud.aircon.example:8080";
    public static String IPP_IP_CHECKIP = "cloud.aircon.example:10000";
}
