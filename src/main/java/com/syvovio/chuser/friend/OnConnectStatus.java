/*
 * Callback through which CHInit reports "connect" once the bound service is ready.
 */
package com.syvovio.chuser.friend;

public interface OnConnectStatus {
	/**
	 * @param status : 
	 * "connect":服务连接成功
	 */
	void onStates(String status);
}
