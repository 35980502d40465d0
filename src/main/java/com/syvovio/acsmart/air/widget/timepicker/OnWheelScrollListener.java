package com.syvovio.acsmart.air.widget.timepicker;

/**
 * Interface for the Wheel scrolled action
 * The interface will notify registered listeners about the beginning and ending of scrolling
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted( WheelView wheel );
    
    /**
     * Callback method to be invoked when scrolling finished
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished( WheelView wheel );
}
