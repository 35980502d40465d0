// Stand-in for the iFlytek speech SDK's SpeechError: why a dialog ended without a result (null means success).
package com.iflytek.speech;

public class SpeechError extends Exception {
	/**
	 * The code is only in the message in this stub; the SDK's SpeechError also returns it from
	 * getErrorCode.
	 */
	public SpeechError(int errorCode, String errorDesc) {
		super(errorCode + " " + errorDesc);
	}
}
