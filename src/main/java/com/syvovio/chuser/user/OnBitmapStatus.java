/*
 * Callback that receives a BitmapData result through its single method.
 */
package com.syvovio.chuser.user;

public interface OnBitmapStatus {
	public void result(BitmapData bitmapJson);
}
