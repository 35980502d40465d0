/*
 * Callback through which LoginDialog hands each UserData login result to callers.
 */
package com.syvovio.chuser.user;

public interface OnUserLoginStatus {
	public void result(UserData userJson);
}
