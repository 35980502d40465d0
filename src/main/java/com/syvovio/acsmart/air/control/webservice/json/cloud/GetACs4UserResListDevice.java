/*
 * Holds returned Device entries in a list created empty at construction.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

import java.util.ArrayList;

/**
 * GetACs4UserList
 * 
 *
 */
public class GetACs4UserResListDevice  {
	public ArrayList<Device> acs = new ArrayList<Device>();
}
