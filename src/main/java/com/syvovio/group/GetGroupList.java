/*
 * Carries a list of device serial strings in its public field sns.
 */
package com.syvovio.group;

import java.util.List;

public class GetGroupList {
	public List<String> sns;
}
