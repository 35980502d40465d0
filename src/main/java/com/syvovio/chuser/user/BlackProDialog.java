/*
 * A ProgressDialog drawn with the blackDialog style that shows the given message; only this
 * package can create it.
 */
package com.syvovio.chuser.user;

import android.app.ProgressDialog;
import android.content.Context;

import com.syvovio.chuser.R;

public class BlackProDialog extends ProgressDialog{

	BlackProDialog(Context context, String message) {
		super(context, R.style.blackDialog);
		setMessage(message);
	}
}
