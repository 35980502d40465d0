// Stand-in for the iFlytek speech SDK's UploadDialogListener.
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

public interface UploadDialogListener {
	void onDataUploaded(String contentID, String extendID);

	void onEnd(SpeechError error);
}
