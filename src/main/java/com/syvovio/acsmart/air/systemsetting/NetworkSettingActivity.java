/*
 * Edits, saves and applies the Wi-Fi name and password used to set up the air conditioner, and
 * offers a scan picker and a reset to local mode. onCreate builds the views, then restores the
 * saved values from activity-private preferences, so initial() must run before init_set().
 * Pressing OK checks the fields and writes the keys "name", "password" and "wifisave" according to
 * the two checkboxes. It then writes a router name to the shared "router_name" file and sends the
 * credentials through SystemSettingCommand. Search fills the name field from a scan list, and
 * reset asks for confirmation before calling SmartCommand.setLocalMode.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.BaseActivity;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.TitleBar;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;

/**
 * Description: 网络设置
 * 
 */
public class NetworkSettingActivity extends BaseActivity {

	private static final String Tag = "ChangeUserActivity";
	private Button okButton;
	private Button cancelButton;
	private Button searchButton;
	private Button resetButton;

	private EditText wifiuserNameEditText;
	private EditText wifipasswordEditText;
	private CheckBox mCheck_pwd;
	private CheckBox mCheck_wifi;
	private SharedPreferences settings = null;
	private SharedPreferences.Editor editor = null;
	private SmartCommand smartCommand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new TitleBar(this, R.layout.network_setting_activity).initial();
		// Mode 0 gives preferences private to this activity, so init_set, onClick and
		// show_wifi_search all read and write the same store through settings and editor.
		settings = getPreferences(0);
		editor = settings.edit();
		initial();
		init_set();
		smartCommand = new SmartCommand(this);
	}

	/**
	 * 恢复已保存的wifi名称和密码
	 */
	private void init_set() {
		String wifi_name = settings.getString("name", null);
		String wifi_pwd = settings.getString("password", null);
		Boolean wifi_save = settings.getBoolean("wifisave", false);
		// Only "***" is logged in place of a stored password, so the secret never reaches the log.
		Log.v(Tag, "wifi_name =" + wifi_name + ",  wifi_pwd ="
				+ (wifi_pwd != null ? "***" : null) + "  wifi_save" + wifi_save);

		// A saved password means the password checkbox was on at the last OK, so both fields and
		// that checkbox are restored. The Wi-Fi checkbox is restored only if wifisave is true.
		if (wifi_pwd != null) {
			wifiuserNameEditText.setText(wifi_name);
			wifipasswordEditText.setText(wifi_pwd);
			mCheck_pwd.setChecked(true);
			if (wifi_save) {
				mCheck_wifi.setChecked(true);
			}
		} else {
			// With no saved password but wifisave true, only the name is restored and only the
			// Wi-Fi checkbox is checked.
			if (wifi_pwd == null && wifi_save) {
				wifiuserNameEditText.setText(wifi_name);
				mCheck_wifi.setChecked(true);
			}
		}
	}

	private void initial() {

		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		searchButton = (Button) findViewById(R.id.search);
		resetButton = (Button) findViewById(R.id.reset_local);
		// All four buttons pass `this` as the click listener, so every tap ends up in onClick,
		// switched on the view id.
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		wifiuserNameEditText = (EditText) findViewById(R.id.user_name);
		wifipasswordEditText = (EditText) findViewById(R.id.password);

		mCheck_pwd = (CheckBox) findViewById(R.id.checkpwd);
		mCheck_wifi = (CheckBox) findViewById(R.id.checkwifi);

		// The checkbox states are read when OK is pressed, not when they change.
		mCheck_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		mCheck_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		Log.i(Tag, "id:" + v.getId());
		switch (v.getId()) {
		case R.id.ok:
			String userName = wifiuserNameEditText.getText().toString();
			String password = wifipasswordEditText.getText().toString();
			Log.i(Tag, "userName:" + userName);
			// An empty name or password shows a toast and breaks out of the switch before anything
			// is saved or sent, and the screen stays open.
			if (userName.length() == 0) {
				Toast.makeText(NetworkSettingActivity.this,
						getString(R.string.input_wifi_name), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (password.length() == 0) {
				Toast.makeText(NetworkSettingActivity.this,
						getString(R.string.input_wifi_psw), Toast.LENGTH_SHORT)
						.show();
				break;
			}

			Log.v(Tag, "mCheck_pwd.isChecked() = " + mCheck_pwd.isChecked()
					+ "mCheck_wifi.isChecked() = " + mCheck_wifi.isChecked());

			// The four checkbox combinations each map to one preference layout. Password only
			// saves name and password with wifisave false. Wi-Fi only saves the name with a null
			// password and wifisave true. Both save everything. Neither clears all three keys.
			if (mCheck_pwd.isChecked() && !mCheck_wifi.isChecked()) {
				editor.putString("name", userName);
				editor.putString("password", password);
				editor.putBoolean("wifisave", false);
				editor.commit();
			} else if (mCheck_wifi.isChecked() && !mCheck_pwd.isChecked()) {
				editor.putString("name", userName);
				editor.putString("password", null);
				editor.putBoolean("wifisave", true);
				editor.commit();
			} else if (mCheck_wifi.isChecked() && mCheck_pwd.isChecked()) {
				editor.putString("name", userName);
				editor.putString("password", password);
				editor.putBoolean("wifisave", true);
				editor.commit();
			} else {
				editor.putString("name", null);
				editor.putString("password", null);
				editor.putBoolean("wifisave", false);
				editor.commit();
			}
			// The "router_name" file is separate from the activity preferences. It gets the
			// trimmed name when the Wi-Fi box is checked, and otherwise the marker "no_wlan_name".
			if (mCheck_wifi.isChecked()) {
				SharedPreferences.Editor edittor = NetworkSettingActivity.this
						.getSharedPreferences("router_name", 0).edit();
				edittor.putString("name", wifiuserNameEditText.getText()
						.toString().trim());
				edittor.commit();
			} else {
				SharedPreferences.Editor edittor = NetworkSettingActivity.this
						.getSharedPreferences("router_name", 0).edit();
				edittor.putString("name", "no_wlan_name");
				edittor.commit();
			}
			SystemSettingCommand setting = new SystemSettingCommand(
					NetworkSettingActivity.this);
			// The credentials are sent whichever boxes are checked; the checkboxes only affect
			// what is stored.
			setting.setWifi(userName, password, null);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.search:
			show_wifi_search();
			break;
		case R.id.reset_local:
			// In mode 0 a tip is shown in place of the confirmation dialog, so setLocalMode is not
			// called.
			if (ACDataEngine.mMode == 0) {
				Toast.makeText(this,
						getString(R.string.reset_ac_already_direct_mode_tip),
						Toast.LENGTH_SHORT).show();
			} else {
				show_reset_dialog();
			}
			break;

		default:
			break;
		}
	}

	private void show_reset_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.reset_direct_mode));
		builder.setMessage(getString(R.string.is_reset_direct_mode));
		builder.setPositiveButton(getString(R.string.share_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Toast.makeText(
								NetworkSettingActivity.this,
								getString(R.string.reset_ac_direct_mode_tip),
								Toast.LENGTH_SHORT).show();
						// setLocalMode runs only after the user confirms. The screen closes right
						// after the command is issued.
						smartCommand.setLocalMode();
						finish();
					}
				});
		builder.setNegativeButton(getString(R.string.share_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(true);
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void show_wifi_search() {
		WifiManage wifimanager = new WifiManage(NetworkSettingActivity.this);

		// If Wi-Fi is off, a toast is shown and no scan is started.
		boolean wifiisopen = wifimanager.getWifiStatus();

		if (wifiisopen == false) {
			Toast.makeText(NetworkSettingActivity.this,
					getString(R.string.wifi_isclosed), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		wifimanager.StartScan();
		final String[] items = wifimanager.getNetWorkNames();
		// An empty scan result shows a toast instead of an empty dialog.
		if (items.length == 0) {
			Toast.makeText(NetworkSettingActivity.this,
					getString(R.string.wifi_isnot_found), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String defaultItem = settings.getString("name", "");
		// The saved name preselects its row. A result of -1 leaves no row checked in the
		// single-choice list.
		int defaultPosition = getDefaultPosition(defaultItem, items);
		UtilLog.i("zhubo", "默认wifi网络position：" + defaultPosition + " 名称："
				+ defaultItem);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NetworkSettingActivity.this);
		builder.setTitle(getString(R.string.change_wlan_name));
		builder.setSingleChoiceItems(items, defaultPosition,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						wifiuserNameEditText.setText(items[which]);
						// Choosing a network clears the password field, so the old password is
						// never carried over to a different network.
						wifipasswordEditText.setText("");
						
					}
				});

		builder.setNegativeButton(getString(R.string.share_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index of the first entry equal to item. An empty item or an empty array returns
	 * -1; for example "Home" in ["Office","Home"] gives 1.
	 */
	private int getDefaultPosition(String item, String[] all) {
		int position = -1;
		for (int i = 0; i < all.length; i++) {
			if (item.equals("")) {
				break;
			} else {
				if (item.equals(all[i])) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

}
