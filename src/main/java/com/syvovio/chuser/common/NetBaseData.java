/*
 * Base reply with a code and a message string. They are public, so subclasses read them directly,
 * as FriendData does when parcelling.
 */
package com.syvovio.chuser.common;

/**
 * Code and message of an account-center reply; the result classes add their payload to it.
 */
public class NetBaseData {
	public String code;
	public String msg;

	/**
	 * Both fields stay null until set.
	 */
	public NetBaseData() {
	}

	public NetBaseData(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
