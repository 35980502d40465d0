/*
 * Carries a Bitmap alongside the code and message held by NetBaseData, so a network result can
 * return an image.
 */
package com.syvovio.chuser.user;

import android.graphics.Bitmap;

import com.syvovio.chuser.common.NetBaseData;

public class BitmapData extends NetBaseData{

	private Bitmap bitmap;
	
	public BitmapData(String code, String msg) {
		super(code, msg);
	}	
	
	public BitmapData() {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	
}
