/*
 * Pairs a user id with an air conditioner id, both strings.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class LoginoutACDataCode {
	public String userid ;
	public String acid ;
}
