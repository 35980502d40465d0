/*
 * Holds a list of GroupInfo entries and prints them one per line.
 */
package com.syvovio.group;

import java.util.List;

//存储查看群组列表时的 数据
public class Groups {
	public  List<GroupInfo> server;
	
	@Override
	public String toString() {
		String s = "";
		// A null server list, or a null sns in any entry, makes this throw NullPointerException.
		for(GroupInfo i : server)
		{
			s += "gid:"+i.gid+",gname:"+i.gname+",sns:"+i.sns.toString()+";\n";
		}
		return s;
	}
}
