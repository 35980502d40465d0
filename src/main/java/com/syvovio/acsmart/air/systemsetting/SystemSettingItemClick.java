/*
 * Handles taps on the system-settings list: positions 0 to 10 each open an activity, show a toast
 * or start a dialog flow, and many rows depend on ACDataEngine.mMode (the branch comments treat 1
 * as remote and other values as local). The constructor starts a background HTTP probe whose
 * outcome is stored in result, and later upgrade taps read that flag. The personal-info flow loads
 * the current profile into the dialog through handler message 100. It saves the edits and then
 * chains a password change through message 101. The Wi-Fi and person dialogs share
 * ButtonClickListener, which switches on the clicked view id and reads the EditText fields that
 * the matching show method assigned.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.DevListAdapter;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.IConstants;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.RemoteLogin;
import com.syvovio.acsmart.air.page1.UpdateManager;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.acsmart.air.util.XMPPClientPing;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.gps.PositionActivity;
import com.syvovio.chuser.init.CHInit;
import com.syvovio.chuser.user.OnUserInfoStatus;
import com.syvovio.chuser.user.OnUserStatus;
import com.syvovio.chuser.user.UserData;
import com.syvovio.chuser.user.UserDataInfo;
import com.syvovio.chuser.user.UserInfo;
import com.syvovio.chuser.user.UserUnit;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.SmackException;

public class SystemSettingItemClick implements AdapterView.OnItemClickListener,
		IConstants {
	private Context context;
	/**
	 * Kept as fields so each show method can return early while its dialog is still visible,
	 * instead of stacking a second copy.
	 */
	private AlertDialog wifiDialog;
	private AlertDialog changeUserDialog;

	private Dialog personDialog;
	private EditText mWifiPwd;
	private EditText mWifiPwdRepeat;
	private Button wifi_okButton, wifi_cancelButton;
	private Button person_okButton, person_cancelButton;
	private EditText mName;
	private EditText mOldPwd;
	private EditText mNewPwd;
	private EditText mPhone;
	private EditText mAddress;
	private EditText mAns1;
	private EditText mAns2;
	private EditText mAns3;
	/**
	 * Set from the server reply in handler case 100 and reused when saving; if OK is pressed
	 * before that reply is handled, a blank UserInfo is created instead.
	 */
	private UserInfo userInfo;
	private SmartCommand smartCommand;
	private static final String TAG = "SystemSettingItemClick";
	/**
	 * Starts false and becomes true only when the probe callback receives "success", so an upgrade
	 * tap made before the probe finishes is treated as having no network.
	 */
	private boolean result = false;
	private UserUnit userunit;

	public SystemSettingItemClick(Context con, UserUnit userunit) {
		context = con;
		smartCommand = new SmartCommand(con);
		this.userunit = userunit;
		// The probe runs once per listener, so result reflects the network at about the time this
		// object was built, not at the time of a tap.
		isStaMode();
	}

	/**
	 * 检测是否接入互联网以控制升级功能的开关
	 */
	private void isStaMode() {
		// airControl runs on the AsyncTaskControl worker and its returned string is handed to
		// uiCallback; only the exact string "success" sets result to true.
		AsyncTaskControl staAsync = new AsyncTaskControl(context, null);
		AsyncTaskControl.IAirControl iControl = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				try {
					// Any exception in this block, whether from this call or from the request, is
					// caught and falls through to the "failed" return below.
					Looper.prepare();
					HttpClient httpclient = new DefaultHttpClient();
					URI uri = URI
							.create("http://www.baidu.com");
					HttpGet get = new HttpGet(uri);
					// 执行请求
					HttpResponse response = httpclient.execute(get);
					// 判断是否请求成功
					if (response.getStatusLine().getStatusCode() == 200) {
						// Only HTTP status 200 counts as online; any other status code returns
						// "failed".
						return "success";
					} else {
						return "failed";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "failed";
			}
		};
		AsyncTaskControl.IUiCallback callBack = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ret.equals("success")) {
					result = true;
				} else {
					result = false;
				}
			}
		};
		// Runs asynchronously, so the constructor returns before result is known.
		staAsync.execute(iControl, callBack);
	}

	/**
	 * OnItemClickListener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are fixed list rows; any position outside 0 to 10 reaches default and does
		// nothing.
		switch (position) {
		case 0:// 关于
			Log.i(TAG, "关于");
			context.startActivity(new Intent(context, AboutActivity.class));
			break;
		case 1:// 定时
			// Both mode branches below open the same activity, so this row behaves the same in
			// either mode.
			UtilLog.i("zaokun", "定时");
			// 远程
			if (ACDataEngine.mMode == 1) {
				context.startActivity(new Intent(context, TimingActivity.class));
			} else {// 本地
				context.startActivity(new Intent(context, TimingActivity.class));
			}
			break;
		case 2:// 设备管理
			Log.i(TAG, "设备管理");
			// 远程
			if (ACDataEngine.mMode == 1) {
				Intent mIntent = new Intent(context, DeviceManageActivity.class);
				mIntent.putExtra("notitle", true);
				context.startActivity(mIntent);
			} else {// 本地
				Toast.makeText(context, context.getString(R.string.local_no_support),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:// 切换用户
			// Switching user is offered only when mMode is 1; any other mode shows the
			// local-unsupported toast.
			Log.i(TAG, "切换用户");
			// 远程
			if (ACDataEngine.mMode == 1) {
				showChangeUsertWarnDialog();
			} else {// 本地
				Toast.makeText(context, context.getString(R.string.local_no_support),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:// 个人信息修改
			Log.i(TAG, "个人信息修改");
			// 远程
			if (ACDataEngine.mMode == 1) {
				showPersonDialog();
			} else {// 本地
				Toast.makeText(context, context.getString(R.string.local_no_support),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:// 网络设置
			Log.i(TAG, "网络设置");
			// 远程
			if (ACDataEngine.mMode == 1) {
				Toast.makeText(context, context.getString(R.string.remote_no_support),
						Toast.LENGTH_SHORT).show();
			} else {// 本地
				context.startActivity(new Intent(context,
						NetworkSettingActivity.class));
			}
			break;
		case 6:// 更改空调内置网络密码
			Log.i(TAG, "更改空调内置网络密码");
			// 远程
			if (ACDataEngine.mMode == 1) {
				Toast.makeText(context, context.getString(R.string.remote_no_support),
						Toast.LENGTH_SHORT).show();
			} else {// 本地
				showWarnDialog();
			}
			break;
		case 7:// 家庭定位 软件升级
			// With no single device selected the tap does nothing. Otherwise the row depends on
			// the device type: types 1 to 3 take the location path, types 4, 5 and 7 to 10 take
			// the upgrade path, and any other type does nothing.
			ControlSingleAc singleAc = ACDataEngine.getSingleAc();
			if (singleAc == null) {
				return;
			}
			switch (singleAc.getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Log.i(TAG, "家庭定位");
				// Location opens only when the map-key flag is set and mMode is 1; if either
				// fails, the local-unsupported toast is shown.
				if (!AirApplication.getInstance().isMapKeyRight
						|| ACDataEngine.mMode != 1) {
					Toast.makeText(context, context.getString(R.string.local_no_support),
							Toast.LENGTH_SHORT).show();
				} else {
					context.startActivity(new Intent(context,
							PositionActivity.class));
				}
				break;
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
			case 10:
				// Upgrade is refused only when mMode is 0 and the probe has not succeeded. For
				// example, mode 0 with result false shows the toast, while mode 1 with result
				// false still constructs UpdateManager.
				Log.i(TAG, "软件升级");
				// 本地和远程有网可用
				if (ACDataEngine.mMode == 0 && !result) {
					Toast.makeText(context, context.getString(R.string.local_no_support),
							Toast.LENGTH_SHORT).show();
				} else {
					new UpdateManager(context, false);
				}
				break;
			default:
				break;
			}
			break;
		case 8:// 智能模式
			Log.i(TAG, "智能模式");
			context.startActivity(new Intent(context,
					SmartControlModeActivity.class));
			break;
		case 9:// 参数设定
			Log.i(TAG, "参数设置");
			ControlSingleAc paramAc = ACDataEngine.getSingleAc();
			if (paramAc == null) {
				break;
			}
			if (1 == ACDataEngine.mMode) {
				// The device id comes from the web control object in remote mode and from the
				// local control's UUID otherwise. Like item 7, nothing opens when no single
				// device is selected.
				context.startActivity(new Intent(context,SmartControlParamActivity.class).putExtra("acsn", paramAc.controlAcWeb.acsn));
			}else {
				context.startActivity(new Intent(context,SmartControlParamActivity.class).putExtra("acsn", paramAc.controlAcLocal.getUUID()));
			}
			break;
		case 10:// 软件升级
			// Unlike the upgrade path under position 7, this check also refuses mode 2. For
			// example, mode 2 with result false shows the toast, while mode 1 always reaches
			// UpdateManager.
			Log.i(TAG, "软件升级");
			// 本地和远程有网可用
			if ((ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2)
					&& !result) {
				Toast.makeText(context, context.getString(R.string.local_no_support),
						Toast.LENGTH_SHORT).show();
			} else {
				new UpdateManager(context, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提示信息
	 */
	private void showWarnDialog() {

		// Returns early while the prompt is showing, so repeated taps do not open duplicates;
		// otherwise a new builder and dialog are made on every call.
		if (wifiDialog != null && wifiDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder wifiBuilder = new AlertDialog.Builder(context);
		wifiBuilder.setMessage(R.string.psw_modify_tip);
		wifiBuilder.setCancelable(true);
		wifiBuilder.setNegativeButton(R.string.share_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		wifiBuilder.setPositiveButton(R.string.share_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// The prompt is dismissed before the password-entry dialog opens, so the
						// two dialogs never show at once.
						showWifiPwdModifyDialog();
					}
				});
		wifiDialog = wifiBuilder.create();
		wifiDialog.show();
	}

	/**
	 * 提示信息
	 */
	private void showChangeUsertWarnDialog() {

		if (changeUserDialog != null && changeUserDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder wifiBuilder = new AlertDialog.Builder(context);
		wifiBuilder.setMessage(R.string.change_user_tip);
		wifiBuilder.setCancelable(true);
		wifiBuilder.setNegativeButton(R.string.share_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		wifiBuilder.setPositiveButton(R.string.share_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						// The teardown order is to stop the keep-alive ping, clear the observer
						// and disconnect, then close the home page and clear the device list, so
						// no list data remains when RemoteLogin opens.
						XMPPClientPing keepAliveManager = XMPPClientPing
								.getInstanceFor(XmppControl.connection);
						keepAliveManager.stop();
						if (XmppControl.connection != null) {
							try {
								// A NotConnectedException from the disconnect is only logged, and
								// the rest of the teardown still runs.
								XmppControl.observer = null;
								XmppControl.connection.disconnect();
							} catch (SmackException.NotConnectedException e) {
								e.printStackTrace();
							}
						}
						HomePage.mHomePage.finish(); // 接入模式页面关闭，释放资源
						DevListAdapter.data.clear();
						// The relogin broadcast goes out before RemoteLogin starts.
						// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
						// RemoteLogin in the task, and the changeUser extra marks this path of
						// entry.
						context.sendBroadcast(new Intent(
								"com.syvovio.relogin"));
						Intent intent = new Intent(context, RemoteLogin.class);
						intent.putExtra("changeUser", "changeUser");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				});
		changeUserDialog = wifiBuilder.create();
		changeUserDialog.show();
	}

	/**
	 * 设置密码
	 */
	private void showWifiPwdModifyDialog() {
		// A fresh dialog is built each time, and its views overwrite mWifiPwd and mWifiPwdRepeat,
		// which ButtonClickListener reads when OK is pressed.
		Dialog dialog = new Dialog(context, R.style.my_dialog_theme);
		dialog.setContentView(R.layout.system_wifi_modify);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		wifi_okButton = (Button) dialog.findViewById(R.id.sys_wifi_ok);
		wifi_cancelButton = (Button) dialog.findViewById(R.id.sys_wifi_cancel);
		mWifiPwd = (EditText) dialog.findViewById(R.id.sys_wifi_pwd);
		mWifiPwdRepeat = (EditText) dialog
				.findViewById(R.id.sys_wifi_pwd_repeat);

		// One listener serves both buttons and holds the dialog so either branch can dismiss it.
		ButtonClickListener listener = new ButtonClickListener(dialog);
		wifi_okButton.setOnClickListener(listener);
		wifi_cancelButton.setOnClickListener(listener);
	}

	/**
	 * Shared by the Wi-Fi and person dialogs and dispatched on the view id; each branch reads the
	 * outer EditText fields, so the matching show method must have assigned them before a click
	 * arrives.
	 */
	class ButtonClickListener implements View.OnClickListener {
		int type;
		Dialog dialog;

		public ButtonClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.person_cancel:
				dialog.dismiss();
				break;
			case R.id.person_ok:
				// The checks run in a fixed order and stop at the first failure: name, old
				// password, new password, phone, phone format, address. Every value is trimmed, so
				// input made only of spaces counts as empty.
				if (mName.getText().toString().trim().length() == 0) {
					Toast.makeText(context,
							context.getString(R.string.name_cannot_null),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mOldPwd.getText().toString().trim().length() == 0) {
					Toast.makeText(context,
							context.getString(R.string.old_psw_cannot_null),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mNewPwd.getText().toString().trim().length() == 0) {
					Toast.makeText(context,
							context.getText(R.string.new_psw_cannot_null),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mPhone.getText().toString().trim().length() == 0) {
					Toast.makeText(context,
							context.getString(R.string.phone_num_cannot_null),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// UtilTools.isMobileNo alone decides whether the trimmed phone number is
				// acceptable.
				if (mPhone.getText().toString().trim().length() != 0
						&& !UtilTools.isMobileNo(mPhone.getText().toString().trim())) {
					Toast.makeText(context,
							context.getString(R.string.phone_num_incorrect),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mAddress.getText().toString().trim().length() == 0) {
					Toast.makeText(context,
							context.getString(R.string.home_addr_cannot_null),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog closes before the network call, so a server rejection is reported
				// only by toast; opening the row again builds a fresh dialog.
				dialog.dismiss();
				if (userInfo == null) {
					userInfo = new UserInfo();
				}
				userInfo.setRealName(mName.getText().toString().trim());
				userInfo.setLocation(mAddress.getText().toString().trim());
				userInfo.setPhoneNum(mPhone.getText().toString().trim());
				// Both passwords are captured as finals so the profile callback can forward them
				// once the save returns.
				final String oldPW = mOldPwd.getText().toString().trim();
				final String newPW = mNewPwd.getText().toString().trim();
				try {
					Looper.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Whatever code setUserInfo reports, onResult then posts message 101 with both
				// passwords. For example, code 1017 shows the real-name error and a password
				// change is still attempted.
				userunit.setUserInfo(context, userInfo,
						new OnUserInfoStatus.Stub() {

							@Override
							public void onStart() throws RemoteException {

							}

							@Override
							public void onResult(UserDataInfo userDataInfo)
									throws RemoteException {
								Log.v("MyTest", userDataInfo.getCode()
										+ userDataInfo.getMsg());
								UtilLog.d(userDataInfo.getCode()
										+ userDataInfo.getMsg());
								String retString = userDataInfo.getCode();
								// Codes are compared as strings: 9000 shows success, 1017, 1019
								// and 1026 show field-specific errors, and any other code shows a
								// generic failure.
								if (retString.equals("9000")) {
									Toast.makeText(
											context,
											context.getString(R.string.user_info_update_success),
											Toast.LENGTH_SHORT).show();
								} else if (retString.equals("1017")) {
									Toast.makeText(
											context,
											context.getString(R.string.real_name_form_error),
											Toast.LENGTH_SHORT).show();
								} else if (retString.equals("1019")) {
									Toast.makeText(
											context,
											context.getString(R.string.addr_info_illegal),
											Toast.LENGTH_SHORT).show();
								} else if (retString.equals("1026")) {
									Toast.makeText(
											context,
											context.getString(R.string.phone_num_illegal),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											context,
											context.getString(R.string.user_info_update_failed),
											Toast.LENGTH_SHORT).show();
								}
								// 个人信息提交后再修改密码
								Message msg = handler.obtainMessage(101);
								Bundle b = new Bundle();
								b.putString("oldpw", oldPW);
								b.putString("newpw", newPW);
								msg.setData(b);
								// Posting to handler moves changePW onto the handler's looper
								// thread instead of running it inside this callback.
								handler.sendMessage(msg);
							}
						});
				break;
			case R.id.sys_wifi_ok:
				// The new Wi-Fi password must be exactly 10 characters after trimming and must
				// equal the repeat field. For example, 9 characters shows the length toast, and 10
				// matching characters sends setWifiPwd and closes the dialog.
				if (mWifiPwd.getText().toString().trim().length() > 0) {
					if (mWifiPwd.getText().toString().trim().length() != 10) {
						Toast.makeText(context,
								context.getString(R.string.psw_length_limit),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (mWifiPwd.getText().toString().trim()
							.equals(mWifiPwdRepeat.getText().toString().trim())) {
						dialog.dismiss();
						// 密码修改
						smartCommand.setWifiPwd(mWifiPwd.getText().toString()
								.trim());
						Toast.makeText(context,
								context.getString(R.string.setting_success_and_reboot),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, context.getString(R.string.input_same_psw),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, context.getString(R.string.input_psw),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.sys_wifi_cancel:
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Shared between the setAnswer result callback, which writes it, and airControl, which returns
	 * it.
	 */
	String ret;
	/**
	 * Built with the no-argument constructor during field initialisation, so it runs on the looper
	 * of the thread that constructs this listener. Message 100 fills the person dialog from
	 * fetched data, and message 101 carries the old and new passwords to changePW.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				try {
					// 更新界面显示
					UserDataInfo userDataInfo = (UserDataInfo) msg.obj;
					// A null payload leaves the fields untouched, and any exception while filling
					// them is only logged.
					if (userDataInfo != null) {
						userInfo = userDataInfo.userInfo;
						mPhone.setText(userDataInfo.userInfo.getPhoneNum());
						mAddress.setText(userDataInfo.userInfo
								.getLocation());
						mName.setText(userDataInfo.userInfo.getRealName());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 101:
				Bundle b = msg.getData();
				if (b != null) {
					String oldPW = b.get("oldpw").toString();
					String newPW = b.get("newpw").toString();
					changePW(oldPW, newPW);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// Passes a hand-written OnUserInfoStatus whose asBinder returns null, and routes the reply
		// through handler message 100 instead of touching the views here.
		userunit.getUserInfo(context, new OnUserInfoStatus() {
			@Override
			public void onStart() throws RemoteException {

			}

			@Override
			public void onResult(UserDataInfo userData)
					throws RemoteException {
				try {
					// The log line dereferences userData.userInfo, so a reply without userInfo
					// throws here; the exception is only logged and message 100 is never sent.
					UtilLog.d(userData.userInfo.getRealName()
							+ "  "
							+ userData.userInfo.getLocation()
							+ "  "
							+ userData.userInfo.getPhoneNum());
					Message msg = handler.obtainMessage(100);
					msg.obj = userData;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public IBinder asBinder() {

				return null;
			}
		});

	}

	/**
	 * 修改密码
	 * 
	 * @param oldPW
	 * @param newPW
	 */
	private void changePW(final String oldPW, final String newPW) {
		// Code 9000 shows success, 1006 shows a password-format error, and any other code shows a
		// generic failure.
		userunit.changePassword(context, oldPW, newPW, new OnUserStatus.Stub() {

			@Override
			public void onStart() throws RemoteException {

			}

			@Override
			public void onResult(UserData userData) throws RemoteException {
				Log.v("MyTest", userData.getCode() + userData.getMsg());
				String retString = userData.getCode();
				if (retString.equals("9000")) {
					Toast.makeText(context,
							context.getString(R.string.psw_modify_success),
							Toast.LENGTH_SHORT).show();
				} else if (retString.equals("1006")) {
					Toast.makeText(context, context.getString(R.string.psw_form_error),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							context.getString(R.string.psw_modify_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 设置个人信息
	 */
	private void showPersonDialog() {
		// The profile fetch starts before the field lookups below; the handler fills mName, mPhone
		// and mAddress when it processes message 100.
		if (personDialog != null && personDialog.isShowing()) {
			return;
		}
		getUserInfo();
		personDialog = new Dialog(context, R.style.my_dialog_theme);
		personDialog.setContentView(R.layout.system_person_modify);
		personDialog.show();
		personDialog.setCanceledOnTouchOutside(true);
		person_okButton = (Button) personDialog.findViewById(R.id.person_ok);
		person_cancelButton = (Button) personDialog
				.findViewById(R.id.person_cancel);
		mName = (EditText) personDialog.findViewById(R.id.sys_person_name);
		mOldPwd = (EditText) personDialog
				.findViewById(R.id.sys_person_old_password);
		mNewPwd = (EditText) personDialog
				.findViewById(R.id.sys_person_new_password);
		mPhone = (EditText) personDialog.findViewById(R.id.sys_person_phone);
		mAddress = (EditText) personDialog.findViewById(R.id.sys_person_address);

		// The same listener class as the Wi-Fi dialog, which tells the two dialogs apart by button
		// id.
		ButtonClickListener listener = new ButtonClickListener(personDialog);
		person_okButton.setOnClickListener(listener);
		person_cancelButton.setOnClickListener(listener);
	}

	/**
	 * setSecurityPhone runs on the AsyncTaskControl worker with answer2 as the code and answer3 as
	 * the phone. Its callback first toasts the raw code and message, then a mapped message, and
	 * only code 9000 dismisses the dialog.
	 */
	private void setAnswer(final String name, final String answer1,
			final String answer2, final String answer3, final Dialog dialog) {
		String tips = context.getString(R.string.setting_and_wait);
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, tips);
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				try {
					Looper.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
				userunit.setSecurityPhone(context, answer2, answer3,
						new OnUserStatus.Stub() {

							@Override
							public void onStart() throws RemoteException {

							}

							@Override
							public void onResult(UserData userData)
									throws RemoteException {
								Toast.makeText(
										CHInit.getInstance().getContext(),
										userData.getCode() + userData.getMsg(),
										Toast.LENGTH_SHORT).show();
								// 对返回码进行分析
								ret = userData.getCode();
								if (ret.equals("1035")) {
									Toast.makeText(
											context,
											context.getString(R.string.already_set_protect_phone),
											Toast.LENGTH_SHORT).show();
								} else if (ret
										.equals("1033")) {
									Toast.makeText(
											context,
											context.getString(R.string.update_protect_phone_failed),
											Toast.LENGTH_SHORT).show();
								} else if (ret
										.equals("1008")) {
									Toast.makeText(
											context,
											context.getString(R.string.msg_vericode_form_error),
											Toast.LENGTH_SHORT).show();
								} else if (ret
										.equals("1009")) {
									Toast.makeText(
											context,
											context.getString(R.string.msg_vericode_outofdate),
											Toast.LENGTH_SHORT).show();
								} else if (ret
										.equals("1010")) {
									Toast.makeText(
											context,
											context.getString(R.string.msg_vericode_error),
											Toast.LENGTH_SHORT).show();
								} else if (ret
										.equals("1026")) {
									Toast.makeText(
											context,
											context.getString(R.string.phone_num_illegal),
											Toast.LENGTH_SHORT).show();
								} else if (ret
										.equals("9000")) {
									dialog.dismiss();
									Toast.makeText(
											context,
											context.getString(R.string.update_protect_phone_success),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											context,
											context.getString(R.string.update_protect_phone_failed),
											Toast.LENGTH_SHORT).show();
								}
							}
						});

				// Returns whatever ret holds when this line runs, and the empty uiCallback below
				// discards it.
				return ret;
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * Drives the security-phone dialog. A first-time save needs an 11-character phone, a later
	 * update needs a 6-character code plus an 11-character phone, and the SMS button requests a
	 * code for AirApplication.userName.
	 */
	class FindPwdButtonClickListener implements View.OnClickListener {
		int type;
		Dialog dialog;

		public FindPwdButtonClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.find_pwd_ok:// 设定安全电话（第一次）

				/* 获取用户输入到字符串 */
				String answer1 = mAns1.getText().toString().trim();

				// Only the length is checked, so any 11-character string passes. The first-time
				// path sends an empty code and places the phone in the answer3 position.
				if (!TextUtils.isEmpty(answer1) && answer1.length() == 11) {
					setAnswer(ACDataEngine.mUserID, "", "", answer1, dialog);
				} else {
					Toast.makeText(context,
							context.getString(R.string.input_correct_phone_num),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.find_pwd_ok_new:// 设定安全电话（第二次）
				/* 获取用户输入到字符串 */
				String answer2 = mAns2.getText().toString().trim();
				String answer3 = mAns3.getText().toString().trim();

				// The code is checked before the phone, so a wrong code is reported even when the
				// phone is also wrong.
				if (!TextUtils.isEmpty(answer2) && answer2.length() == 6) {
					if (!TextUtils.isEmpty(answer3) && answer3.length() == 11) {
						setAnswer(ACDataEngine.mUserID, "", answer2, answer3,
								dialog);
					} else {
						Toast.makeText(
								context,
								context.getString(R.string.input_correct_phone_num),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							context,
							context.getString(R.string.input_correct_veri_code),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.get_smscode_butn:// 获取验证码
				// Passes a hand-written OnUserStatus whose asBinder returns null; code 9000 shows
				// the sent toast and any other code shows the failure toast.
				userunit.getSms(context, AirApplication.userName,
						new OnUserStatus() {
							@Override
							public void onStart() throws RemoteException {

							}

							@Override
							public void onResult(UserData userData)
									throws RemoteException {
								if (userData.getCode().equals(
										"9000")) {
									Toast.makeText(
											context,
											context.getString(R.string.get_veri_code_yes),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											context,
											context.getString(R.string.get_veri_code_no),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public IBinder asBinder() {

								return null;
							}
						});
				break;
			// There is no default branch, so any other view id is ignored.
			case R.id.find_pwd_cancel:
				dialog.dismiss();
				break;
			}
		}
	}
}
