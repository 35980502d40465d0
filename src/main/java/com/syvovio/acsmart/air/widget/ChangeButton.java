/*
 * Draws one drawable resource chosen by name: the prefix set with SetFile plus the current state
 * number. The name is looked up in the app's package every time the view draws, and each setter
 * redraws at once.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one of StateTotal images, named by the file prefix plus the state number (1-based), like
 * WindButton but for display only.
 */
public class ChangeButton extends View {
	private int StateTotal = 2;
	private int StateNum = 1;
	private String FilePath = "";

	public ChangeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetTotal(int N) {
		StateTotal = N;
		invalidate();
	}

	public void SetNum(int N) {
		StateNum = N;
		invalidate();
	}

	public void SetFile(String File) {
		FilePath = File;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A state outside 1..StateTotal draws nothing, and so does a name with no matching
		// drawable (id 0). With the defaults, states 1 and 2 are valid.
		if (StateNum < 1 || StateNum > StateTotal) {
			return;
		}
		int id = getResources().getIdentifier(FilePath + StateNum, "drawable", getContext().getPackageName());
		if (id == 0) {
			return;
		}
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
	}
}
