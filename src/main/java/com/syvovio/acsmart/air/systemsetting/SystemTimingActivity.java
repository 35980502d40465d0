/*
 * Shows the power-on timing layout inside the shared title bar; onCreate does nothing else.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.os.Bundle;

import com.syvovio.acsmart.air.page1.BaseActivity;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.TitleBar;

/**系统设置中定时界面Activity
 * 
 */
public class SystemTimingActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new TitleBar(this, R.layout.systemctrl_time_set_power_on)
			.initial();
		
	}
}
