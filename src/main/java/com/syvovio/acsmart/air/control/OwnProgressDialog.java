/*
 * Builds its layout in code, a spinner beside the message, with no title bar. The task must be set
 * through SetAsyncTask before the user cancels; with none set, cancelling only closes the dialog.
 * cancel(false) lets a running doInBackground finish but makes the task skip onPostExecute.
 */
package com.syvovio.acsmart.air.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog shown while an AsyncTaskControl runs: a spinner and its message. Cancelling the
 * dialog cancels the task it was given, so its result is not shown.
 */
public class OwnProgressDialog extends Dialog {
	private AsyncTask<?, ?, ?> mAsyncTask;

	public OwnProgressDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mAsyncTask != null) {
					mAsyncTask.cancel(false);
				}
			}
		});
	}

	public void SetAsyncTask(AsyncTask<?, ?, ?> asyncTask) {
		mAsyncTask = asyncTask;
	}

	public void showDialog() {
		show();
	}

	public void dissmissDialog() {
		// Dismisses only a dialog that is showing, so calling this again does nothing more.
		if (isShowing()) {
			dismiss();
		}
	}
}
