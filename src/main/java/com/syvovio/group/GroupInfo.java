/*
 * Holds one group's id, name, result code, message and nested serial lists.
 */
package com.syvovio.group;

import java.util.List;

public class GroupInfo {
	public int gid;
	public String resultcode;
	public String msg;
	public String gname;
	public List<List<String>> sns;
}
