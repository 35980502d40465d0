/*
 * Sets MyService.isPushMsg back to true on every broadcast it receives, whatever the action.
 */
package com.syvovio.acsmart.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyService.isPushMsg = true;
    }
}
