/*
 * Hands out two lazily created, process-wide executors: an unbounded cached pool, or a pool of at
 * most ten threads. The method is synchronized, so concurrent first calls create only one of each.
 */
package com.syvovio.acsmart.air.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppThreadPool {
	private static final int MAX_THREAD_COUNT = 10;
	
	private static ExecutorService mFixed = null;
	
	private static ExecutorService mCached = null;
	
	public synchronized static ExecutorService getTheadPool(boolean isCached) {
		if (isCached) {
			if (mCached == null) {
				mCached = Executors.newCachedThreadPool();
			}
			return mCached;
		}else {
			if (mFixed == null) {
				mFixed = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
			}
			return mFixed;
		}
	}
}
