/*
 * Runnable with an empty run method and a canRun flag that starts true and can be set and read.
 */
package com.syvovio.aiip.stack;

public class AiipRunnable implements Runnable  {
	
	private boolean canRun = true;

	@Override
	public void run() {
	}
	
	public void setCanRun(boolean flag) {
		this.canRun = flag;
	}
	
	public boolean isCanRun() {
		return canRun;
	}

}
