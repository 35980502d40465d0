// Stand-in for the iFlytek speech SDK's SynthesizerDialog: no audio; it shows the text it would
// speak for as long as speaking would take (about 4 characters a second at speed 50) and then
// reports the end.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class SynthesizerDialog extends Dialog {
	private SynthesizerDialogListener listener;
	private TextView textView;
	private String text = "";
	private int speed = 50;

	public SynthesizerDialog(Context context, String params) {
		super(context);
		setTitle("Speaking");
		textView = new TextView(context);
		textView.setPadding(24, 24, 24, 24);
		setContentView(textView);
	}

	public void setListener(SynthesizerDialogListener listener) {
		this.listener = listener;
	}

	public void setText(String text, String params) {
		this.text = text;
		textView.setText("\u266a " + text);
	}

	public void setSpeed(int speed) {
		this.speed = Math.max(1, speed);
	}

	/**
	 * Empty in this stub, which plays no audio; the SDK's dialog speaks at this volume.
	 */
	public void setVolume(int volume) {
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onEnd(null);
				}
			}
		}, text.length() * 250L * 50 / speed);
	}
}
