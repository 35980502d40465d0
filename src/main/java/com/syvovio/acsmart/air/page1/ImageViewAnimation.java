/*
 * Steps through frames one at a time. setFrame appends drawable ids in play order, and play(0)
 * shows the first frame and schedules each next index on the main looper. The end listener fires
 * once the index runs past the list.
 */
package com.syvovio.acsmart.air.page1;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of drawable frames on an ImageView, one frame every frameMs, then calls back.
 */
public class ImageViewAnimation {

	public interface OnEndListener {
		void onEnd();
	}

	private final ImageView mImageView;
	private final int mFrameMs;
	private final List<Integer> mFrames = new ArrayList<Integer>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnEndListener mOnEndListener;

	public ImageViewAnimation(ImageView imageView, int frameMs) {
		mImageView = imageView;
		mFrameMs = frameMs;
	}

	public void setFrame(int resId) {
		mFrames.add(resId);
	}

	public void setOnEndListener(OnEndListener listener) {
		mOnEndListener = listener;
	}

	/** Shows the frames from the given index on; the listener is called after the last one. */
	public void play(final int index) {
		// With no frames, play(0) calls the listener at once, on the caller's stack. Otherwise the
		// listener runs one frame period after the last frame: 3 frames at 100 ms show at 0, 100
		// and 200 ms, and the end comes at 300 ms.
		if (index >= mFrames.size()) {
			if (mOnEndListener != null) {
				mOnEndListener.onEnd();
			}
			return;
		}
		mImageView.setImageResource(mFrames.get(index));
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				play(index + 1);
			}
		}, mFrameMs);
	}
}
