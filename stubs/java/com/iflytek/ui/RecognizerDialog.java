// Stand-in for the iFlytek speech SDK's RecognizerDialog: instead of listening, it shows a text
// field; the phrase typed there is the recognised text. With a grammar uploaded through
// UploadDialog only its phrases are recognised (confidence 100); any other phrase ends with a
// "no match" error and no result, as a grammar recogniser does. Without a grammar any phrase is
// taken. An empty field ends with "no speech".
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;
import java.util.Set;

public class RecognizerDialog extends Dialog {
	private RecognizerDialogListener listener;
	private String grammarId;
	private EditText input;

	/**
	 * Params are ignored in this stub; the SDK reads its app id from them.
	 */
	public RecognizerDialog(Context context, String params) {
		super(context);
		setTitle("Say (type) a command");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		input.setSingleLine(true);
		layout.addView(input);
		Button done = new Button(context);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				recognise(input.getText().toString().trim());
			}
		});
		layout.addView(done);
		setContentView(layout);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty here; the SDK's dialog records at this rate.
	 */
	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setEngine(String engine, String params, String grammar) {
		grammarId = grammar;
	}

	private void recognise(String text) {
		dismiss();
		Set<String> grammar = grammarId == null ? null : UploadDialog.GRAMMARS.get(grammarId);
		if (text.length() == 0) {
			listener.onEnd(new SpeechError(10118, "no speech"));
		} else if (grammar != null && !grammar.contains(text)) {
			listener.onEnd(new SpeechError(20005, "no match"));
		} else {
			ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
			results.add(new RecognizerResult(text, 100));
			listener.onResults(results, true);
			listener.onEnd(null);
		}
	}
}
