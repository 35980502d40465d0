// Stand-in for the iFlytek speech SDK's SynthesizerPlayer: no audio; it shows the text it would
// speak as a toast, with the voice, speed and volume set.
package com.iflytek.speech;

import android.content.Context;
import android.widget.Toast;

public class SynthesizerPlayer {
	private Context context;
	private String voiceName = "";
	private int speed = 50;
	private int volume = 50;

	private SynthesizerPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Params are ignored in this stub; the SDK reads its app id from them.
	 */
	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(context);
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	/** The app passes null params and no listener. */
	public void playText(String text, String params, Object listener) {
		Toast.makeText(context, "\u266a " + voiceName + " (speed " + speed + ", volume " + volume + "): " + text,
				Toast.LENGTH_LONG).show();
	}
}
