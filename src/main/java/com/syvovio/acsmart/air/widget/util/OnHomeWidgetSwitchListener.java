package com.syvovio.acsmart.air.widget.util;

/**  
 * Home widget switching listener Interface.
 */
public interface OnHomeWidgetSwitchListener {
    /**
     * Callback method to be invoked when the home widget switches
     * @param currentState the current state
     * @param currentPosition the current position
     */
    void onSwich(int currentState,int currentPosition);
}
