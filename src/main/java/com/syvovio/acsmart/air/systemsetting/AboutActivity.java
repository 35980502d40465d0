/*
 * Shows an about screen for the current air conditioner. onCreate sets up the title bar and asks
 * the shared data engine for the about info, passing the handler so that the reply comes back as a
 * message. Only the success message (what 11) fills the views: phone version, SOC or module
 * version, AC type and serial number, each a localized label followed by a value read from the
 * engine. The failure message (what 12) shows a toast instead. The call button starts a phone
 * call.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.BaseActivity;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.TitleBar;
import com.syvovio.acsmart.air.util.UtilLog;

public class AboutActivity extends BaseActivity implements IConstants {
	private static final String Tag = "AboutActivity";

	private Button callButton;
	private TextView versionView;
	private TextView airConditionTypeView; // 空调类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置titlebar
		TitleBar titleBar = new TitleBar(this, R.layout.about);
		titleBar.initial();
		// 获取关于信息
		ACDataEngine.getSingleAc().getAboutInfo(AboutActivity.this, ACDataEngine.mMode,
				handler);
	}

	// 手机版本
	private String getVersion() {
		String ver = getString(R.string.phone_version) + getVersionName(this);
		return ver;
	}

	// SOC版本
	private String getSocVer() {
		// Returns an empty string when the engine has no current AC or its device type is outside
		// the listed cases (for example 6). Types 1 to 3 use the SOC label and types 4, 5 and 7 to
		// 10 use the module label, both followed by the same getSocVer value.
		String ver = "";
		if (ACDataEngine.getSingleAc() != null) {
			switch (ACDataEngine.getSingleAc().getDeviceType()) {
			case 1:
			case 2:
			case 3:
				ver = getString(R.string.ac_soc_version)
						+ ACDataEngine.getSingleAc().getSocVer();
				break;
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
			case 10:
				ver = getString(R.string.ac_modle_version)
						+ ACDataEngine.getSingleAc().getSocVer();
				break;
			default:

				break;
			}// switch

		}// if
		return ver;
	}

	// 产品编号
	private String getAcNumber() {
		// The result is the label, a colon and the engine's AC number, e.g. label "Serial" and
		// number "X" give "Serial:X".
		String ver = getString(R.string.product_serial_num)
				+ ":"
				+ ACDataEngine.getSingleAc()
						.getAcNumber();

		UtilLog.d("产品序列号 " + ver);
		return ver;
	}

	// 空调版本
	private String getAirConditionVersion() {
		String type = getString(R.string.ac_version)
				+ ACDataEngine.getSingleAc().getAcType();

		return type;
	}

	// get version name
	private String getVersionName(Context context) {
		// Falls back to "1.0" when the package manager cannot find this app's own package. Flags 0
		// requests no extra package details.
		String versionName = "1.0";
		try {
			String soft_name = context.getApplicationContext().getPackageName();
			versionName = context.getPackageManager().getPackageInfo(soft_name,
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Runs only from the handler's success case, so the views stay empty until the about info has
	 * been fetched. It also registers the activity itself as the call button's click listener.
	 */
	private void initial() {
		versionView = (TextView) this.findViewById(R.id.version);
		versionView.setText(getVersion());

		// SOC版本
		TextView socver = (TextView) this.findViewById(R.id.socversion);
		socver.setText(getSocVer());

		// 空调类型
		airConditionTypeView = (TextView) this
				.findViewById(R.id.air_condition_type);
		// 获取空调类型
		airConditionTypeView.setText(getAirConditionVersion());

		TextView number = (TextView) this
				.findViewById(R.id.air_condition_number);
		number.setText(getAcNumber());

		callButton = (Button) this.findViewById(R.id.call);
		callButton.setOnClickListener(this);
	}

	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the thread that
	 * created the activity, which lets initial() update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取信息成功
			case 11:
				initial();
				break;
			// 获取信息失败
			case 12:
				Toast.makeText(AboutActivity.this,
						AboutActivity.this.getString(R.string.request_failure),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which Android allows
	 * only with the CALL_PHONE permission.
	 */
	@Override
	public void onClick(View v) {
		Log.i(Tag, "call");
		// 启动android内置的拨打电话
		Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:4000000000"));
		startActivity(callIntent);
	}
}
