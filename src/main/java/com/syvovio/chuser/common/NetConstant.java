/*
 * Holds two string constants naming a package and a bind action.
 */
package com.syvovio.chuser.common;

public class NetConstant 
{
	public static final String APK_PATH = "com.syvovio.maccountcenter";
	public static final String BIND_ACTION = "com.syvovio.chuser.init.ICHUserService";
}
