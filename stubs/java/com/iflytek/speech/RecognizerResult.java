// Stand-in for the iFlytek speech SDK's RecognizerResult: one recognised phrase and its confidence (0-100).
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
	public int confidence;

	public RecognizerResult(String text, int confidence) {
		this.text = text;
		this.confidence = confidence;
	}
}
