/*
 * Single-method callback that receives a status string; no values are defined here.
 */
package com.syvovio.chuser.friend;

public interface OnGetFriendListStatus {
	void onStates(String status);
}
