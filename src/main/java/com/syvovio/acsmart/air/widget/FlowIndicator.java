package com.syvovio.acsmart.air.widget;

/**
 * Indicator that follows the views in the home by listening to its view
 * switches and scroll changes.
 */
public interface FlowIndicator extends HomeWidget.ViewSwitchListener {
	
	/**
	 * Sets the home of which the {@link FlowIndicator} is
	 * indicating the scrolling position.
	 * 
	 * @param view
	 */
	void setViewFlow(HomeWidget view);

	/**
	 * Called when the scroll position of the home has changed.
	 * 
	 * @param h Current horizontal scroll origin.
	 * @param v Current vertical scroll origin.
	 * @param oldh Previous horizontal scroll origin.
	 * @param oldv Previous vertical scroll origin.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

}
