// Stand-in for the iFlytek speech SDK's UploadDialog: "uploads" a key list (UTF-8 phrases separated
// by commas or line breaks) into an in-process grammar store and returns its grammar id, made from
// the phrases, as both contentID and extendID. The dialog shows the count while it works and
// closes itself before calling back.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.speech.SpeechError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UploadDialog extends Dialog {
	/** Grammar id -> phrases, read by RecognizerDialog. */
	static final Map<String, Set<String>> GRAMMARS = new HashMap<String, Set<String>>();

	private byte[] content;
	private UploadDialogListener listener;
	private TextView message;

	public UploadDialog(Context context, String params) {
		super(context);
		setTitle("Uploading phrases");
		message = new TextView(context);
		message.setPadding(24, 24, 24, 24);
		setContentView(message);
	}

	/**
	 * Params and name are ignored in this stub; the SDK takes from them the content's type and the
	 * name it is uploaded under.
	 */
	public void setContent(byte[] data, String params, String name) {
		content = data;
	}

	public void setListener(UploadDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		final Set<String> words = new LinkedHashSet<String>();
		if (content != null) {
			for (String word : new String(content, StandardCharsets.UTF_8).split("[,\uFF0C\r\n]")) {
				if (word.trim().length() > 0) {
					words.add(word.trim());
				}
			}
		}
		message.setText("Uploading " + words.size() + " phrases...");
		super.show();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				dismiss();
				if (words.isEmpty()) {
					listener.onEnd(new SpeechError(20009, "no phrases to upload"));
					return;
				}
				String grammarId = Integer.toHexString(words.toString().hashCode());
				GRAMMARS.put(grammarId, words);
				listener.onDataUploaded(grammarId, grammarId);
				listener.onEnd(null);
			}
		});
	}
}
