/*
 * A plain holder for the login fields passed to and from `MySharePreferences`.
 */
package com.syvovio.acsmart.air.entire;

public class MySharePreferencesData {
	public String UserID;
	public String Password;
	public Boolean SavePwd;
	public Boolean AutoLogin;
}
