// Stand-in for the iFlytek speech SDK's SpeechError: why a dialog ended without a result (null means success).
package com.iflytek.speech;

public class SpeechError {
	private int errorCode;
	private String errorDesc;

	public SpeechError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}
}
