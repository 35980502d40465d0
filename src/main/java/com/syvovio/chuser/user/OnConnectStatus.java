/*
 * Callback interface that reports a connection state as a string.
 */
package com.syvovio.chuser.user;

public interface OnConnectStatus {
	public void onStates(String states);
}
