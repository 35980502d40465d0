/*
 * Gson shape of a server reply: a server block with result code and message.
 */
package com.syvovio.acsmart.gps;

public class ConstructGpsInfo {
	public ServerInfo server;
	
	
	public static class ServerInfo{
		//{"server":{"msg":"success","resultcode":"done"}}		
		public String resultcode;
		public String msg;
	}
}
