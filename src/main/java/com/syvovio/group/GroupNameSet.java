/*
 * Carries a user, serial, group id, group name and move value together.
 */
package com.syvovio.group;

public class GroupNameSet {
	public String username;
	public String sn;
	public int gid;
	public String gname;
	public int move;
}
