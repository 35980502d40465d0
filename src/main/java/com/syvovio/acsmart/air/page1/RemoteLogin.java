/*
 * Runs the login screen: it restores saved credentials, checks the phone number and password, and
 * logs in through a UserUnit service client before opening DevList. onCreate wires the views and
 * then may start a login, either from intent extras on first run or from a saved auto-login, each
 * after a 1000 ms delay. Every login goes through userLogin3, which shows a progress dialog, and
 * then loginServerIpp, which saves the form, arms a 15 s timeout and handles the result code. The
 * password-recovery dialog uses findAnswer in the same way. When the application reports a device
 * through ippDevAdd, the handler offers local control instead.
 */
package com.syvovio.acsmart.air.page1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.application.UpdateService;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.entire.MySharePreferences;
import com.syvovio.acsmart.air.entire.MySharePreferencesData;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.chuser.init.CHInit;
import com.syvovio.chuser.user.OnUserInfoStatus;
import com.syvovio.chuser.user.OnUserStatus;
import com.syvovio.chuser.user.UserData;
import com.syvovio.chuser.user.UserDataInfo;
import com.syvovio.chuser.user.UserUnit;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 第一个界面
 */

public class RemoteLogin extends Activity implements IConstants,

AirApplication.IPPDeviceReport {
	/**
	 * Filled from the launching intent's extras; when both are non-empty, setDefaultUser puts them
	 * into the fields and may start a login on its own.
	 */
	private String ippUsername, ippPassword;
	/**
	 * Set when the "changeUser" extra is non-empty. It turns off auto-login for this load, and
	 * after a successful login it clears the cached device list and groups.
	 */
	private boolean isChangeUser;
	Button msubmit;
	/**
	 * The recovery dialog built most recently; FindPwdDialog builds a new one only when this one
	 * is absent or not showing.
	 */
	private Dialog findPWDialog;
	private EditText uName, uPwd;
	/**
	 * Gates only the log line that prints the login result code.
	 */
	private static boolean isDebug = true;
	private CheckBox chkSavePwd, chkAutoLogin;
	/**
	 * Service client shared by login, user-info and password recovery; several methods create it
	 * on demand because onCreate can return before checkUnitPlugIn runs.
	 */
	private UserUnit userunit;
	/**
	 * Holds at most one pending login timeout; each attempt replaces it and a login result cancels
	 * it.
	 */
	private Timer mTimeout;
	/**
	 * Phone field of the current recovery dialog, looked up again each time a new dialog is built.
	 */
	private EditText mSecPhone;
	AsyncTaskControl getServerDataAsyncTaskControl;
	AsyncTaskControl Login_asyncTaskControl;
	protected boolean isMobileConnected2Net;
	/**
	 * Created on the first login and reused afterwards, so its cancel listener is attached only
	 * once.
	 */
	ProgressDialog loginDialog;
	/**
	 * The no-argument constructor binds this handler to the thread that builds the activity, so
	 * messages from ippDevAdd run showDialogNetworkNoUse on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its what value, logs the current mode and offers local
			// control.
			RecordHabitUtil
					.writeRecordFile("在登陆界面发现本地设备，提示用户进入本地控制 mode = "
							+ ACDataEngine.mMode);

			showDialogNetworkNoUse();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		UtilLog.d("LoginTag", "RemoteLogin onCreate!!");
		setContentView(R.layout.start_remote_login);
		Intent mIntent = new Intent();
		mIntent.setClass(RemoteLogin.this, UpdateService.class);
		// UpdateService is started every time this screen is created, before the crash check.
		startService(mIntent);

		// Registration comes before the crash check, so it happens even when the screen closes
		// right away.
		AirApplication.getInstance().setIppDeviceReportListener(this);

		// 恢复标志位
		if (((AirApplication) getApplication()).getCrashStatus()) {
			((AirApplication) getApplication()).setCrashStatus(false);
			// 如果上次发生崩溃，关闭界面
			RemoteLogin.this.finish();
			// The early return leaves uName, uPwd and the checkboxes unset; onStart and onDestroy
			// still run on this instance.
			return;
		}

		checkUnitPlugIn();
		Intent intent = this.getIntent();

		ippUsername = intent.getStringExtra("ippUsername");

		ippPassword = intent.getStringExtra("ippPassword");

		// Any non-empty value counts as a user switch; the content itself is not read.
		String changeUser = this.getIntent().getStringExtra("changeUser");

		if (!TextUtils.isEmpty(changeUser)) {
			isChangeUser = true;
		}

		uName = (EditText) findViewById(R.id.editText_login_user);

		uPwd = (EditText) findViewById(R.id.editText_login_pwd);

		// Must run before initSharepreferencesData, which ticks chkSavePwd and chkAutoLogin that
		// initButton looks up; uName must already be found because initButton sets its input type
		// and filter.
		initButton();
		initSharepreferencesData();
		initFindPwd();
		uName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Emptying the user name also empties the password, so a restored password is not
				// left under a blank name.
				if (uName.getText().length() <= 0) {

					uPwd.setText(""); // 同时清除密码

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both extras must be present; the dark overlay is shown only in this mode and hidden
		// otherwise.
		if (!TextUtils.isEmpty(ippUsername) && !TextUtils.isEmpty(ippPassword)) {
			intent.putExtra("ippUsername", ippUsername);
			intent.putExtra("ippPassword", ippPassword);

			setDefaultUser();
			ImageView overy = (ImageView) findViewById(R.id.overy_black);
			overy.setVisibility(View.VISIBLE);
		} else { // 无配置信息模式

			ImageView overy = (ImageView) findViewById(R.id.overy_black);
			overy.setVisibility(View.GONE);
		}

	}

	/**
	 * Calls the two-argument Login with an empty callback, so its result is ignored;
	 * loginServerIpp calls this again when it finds userunit null.
	 */
	private void checkUnitPlugIn() {

		if (userunit == null) {
			userunit = new UserUnit();
		}
		userunit.Login(RemoteLogin.this, new OnUserStatus() {

			@Override
			public IBinder asBinder() {
				return null;
			}

			@Override
			public void onStart() throws RemoteException {

			}

			@Override
			public void onResult(UserData userData) throws RemoteException {

			}
		});
	}

	/**
	 * When "RunFirst" is true or absent, both fields are locked to the intent values and
	 * userLogin3 runs 1000 ms later; otherwise both fields are blanked.
	 */
	private void setDefaultUser() {
		SharedPreferences mPreferences = getSharedPreferences(
				"mianyang_kebohui", MODE_PRIVATE);
		Boolean mFirst = mPreferences.getBoolean("RunFirst", true);

		EditText user_name = uName;
		EditText pass_word = uPwd;
		if (mFirst) {
			user_name.setEnabled(false);
			pass_word.setEnabled(false);
			user_name.setFocusable(false);
			pass_word.setFocusable(false);

			user_name.setText(ippUsername);
			pass_word.setText(ippPassword);
			// Posted to the view, so the login runs on the main thread 1000 ms later, after
			// onCreate has returned.
			user_name.postDelayed(new Runnable() {

				@Override
				public void run() {

					userLogin3();

				}
			}, 1000);

			SharedPreferences.Editor mEditor = mPreferences.edit();

			mEditor.commit();

		} else {

			user_name.setText("");
			pass_word.setText("");

		}

	}

	/**
	 * Loads the saved login data. When both UserID and Password are non-null, it fills the fields
	 * and ticks save-password. With AutoLogin on, an empty field shows a toast and stops;
	 * otherwise it ticks auto-login and logs in after 1000 ms, without the phone-number check that
	 * the submit button makes.
	 */
	private void initSharepreferencesData() {

		MySharePreferences mysharepreferences = new MySharePreferences(this);
		MySharePreferencesData mydata = mysharepreferences
				.InitGetMySharedPreferences();

		// Only this in-memory copy is changed; the stored flag is rewritten later by SaveCurStatus
		// from the checkbox.
		if (isChangeUser) {
			mydata.AutoLogin = false;
		}

		if (mydata.UserID != null && mydata.Password != null) {
			uName.setText(mydata.UserID);
			uPwd.setText(mydata.Password);
			chkSavePwd.setChecked(true);

		}

		if (mydata.AutoLogin) {

			if (uName.getText().length() == 0) {
				Toast.makeText(RemoteLogin.this,
						getString(R.string.check_id),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (uPwd.getText().length() == 0) {
				Toast.makeText(RemoteLogin.this,
						getString(R.string.check_psw),
						Toast.LENGTH_SHORT).show();
				return;
			}
			chkAutoLogin.setChecked(true);

			chkAutoLogin.postDelayed(new Runnable() {

				@Override
				public void run() {

					userLogin3();

				}
			}, 1000);

		}

	}

	private void initButton() {

		msubmit = (Button) findViewById(R.id.button_submit);
		Button mreg = (Button) findViewById(R.id.button_reg);
		chkSavePwd = (CheckBox) findViewById(R.id.checkBox_keeppwd);
		chkAutoLogin = (CheckBox) findViewById(R.id.CheckBox_autologin);
		// 用户的输入框要求只能输入纯数字
		uName.setInputType(InputType.TYPE_CLASS_PHONE);
		// The filter applies to setText as well as typing, so a saved or intent user name longer
		// than 11 characters is cut to 11.
		uName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		// Checks run in order (name present, UtilTools.isMobileNo on the trimmed name, password
		// present); the first failure shows its toast and stops. For example, a 10-digit name
		// fails only if isMobileNo rejects it.
		msubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uName.getText().length() == 0) {
					Toast.makeText(RemoteLogin.this,
							getString(R.string.check_id),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!UtilTools.isMobileNo(uName.getText().toString().trim())) {
					Toast.makeText(
							RemoteLogin.this,
							getString(R.string.phone_num_illegal),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (uPwd.getText().length() == 0) {
					Toast.makeText(RemoteLogin.this,
							getString(R.string.check_psw),
							Toast.LENGTH_SHORT).show();
					return;
				}

				userLogin3();

			}
		});

		mreg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens registration on top of this screen without finishing it.
				Intent mIntent = new Intent(RemoteLogin.this,
						RegisterActivity.class);
				startActivity(mIntent);

			}
		});

	}

	/**
	 * Writes the trimmed fields and both checkbox states. The password goes into the data whether
	 * or not save-password is ticked, and SavePwd carries that choice to
	 * SaveMyLoginSharePreferences.
	 */
	private void SaveCurStatus() {

		MySharePreferences mysharepreferences = new MySharePreferences(this);
		MySharePreferencesData mydata = new MySharePreferencesData();

		mydata.UserID = uName.getText().toString().trim();
		mydata.Password = uPwd.getText().toString().trim();
		if (chkSavePwd.isChecked()) {
			mydata.SavePwd = true;
		} else {
			mydata.SavePwd = false;
		}

		if (chkAutoLogin.isChecked()) {
			mydata.AutoLogin = true;
		} else {
			mydata.AutoLogin = false;
		}
		mysharepreferences.SaveMyLoginSharePreferences(mydata);

	}

	private void showDialogNetworkNoUse() {

		// The dialog has a single button, the negative one labelled share_confirm; dismissing it
		// any other way leaves the screen as it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)

		.setTitle(getString(R.string.share_remind))

		.setMessage(getString(R.string.net_useless_confirm_enter_local))

		.setNegativeButton(getString(R.string.share_confirm),
				new DialogInterface.OnClickListener() {

					/*
					 * 本地进入设备列表
					 */

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String content = "03: Remotelogin本地进入Devlist mode = "
								+ ACDataEngine.mMode;

						RecordHabitUtil.writeGroupSwitchFile(content);

						// finish only marks the activity to end, so the mode change and the
						// DevList launch below still run.
						RemoteLogin.this.finish();
						// 信任本地IPP设备，设置为本地模式
						ACDataEngine.mApp
								.setMode(2);

						Intent mIntent = new Intent(RemoteLogin.this,
								DevList.class);

						startActivity(mIntent);
					}
				});
		// Showing is skipped while finishing, and any exception from show is caught so a late
		// device report cannot crash the screen.
		try {
			if (!isFinishing())
				builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 登录
	private void userLogin3() {
		// Shared entry point for manual, auto and intent logins: it shows the one progress dialog
		// unless the activity is finishing, then hands off to loginServerIpp.
		if (userunit == null) {
			userunit = new UserUnit();
		}
		if (loginDialog == null) {
			loginDialog = new ProgressDialog(RemoteLogin.this);
			loginDialog.setCanceledOnTouchOutside(false);
			loginDialog.setMessage(getString(R.string.logining_and_wait));
			loginDialog.setIndeterminate(true);
			loginDialog.setCancelable(true);
			// Cancelling with back cancels getServerDataAsyncTaskControl if it is set and enables
			// the submit button again.
			loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					UtilLog.e("LoginDebug", "relese thread");
					if (getServerDataAsyncTaskControl != null) {
						getServerDataAsyncTaskControl.cancel(true);
						getServerDataAsyncTaskControl = null;
					}

					// 当强制退出等待对话框时，恢复登录按钮为有效状态
					Button msubmit = null;
					msubmit = (Button) findViewById(R.id.button_submit);
					msubmit.setEnabled(true);
				}
			});
		}
		try {
			if (loginDialog != null && !isFinishing()) {
				loginDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loginServerIpp();
	}

	@Override
	public void onBackPressed() {
		RemoteLogin.this.finish();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UtilLog.e("LoginDebug", "onKeyDown");
		// Only the first back key-down is handled. It saves the form and unbinds both services,
		// then kills the process. The finish and return below run only if one of those calls
		// throws; other keys and repeated key events return false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			SaveCurStatus();
			try {
				userunit.unbindService();

				AirApplication.getInstance().unbindService();

				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);

			} catch (Exception e) {
				e.printStackTrace();

			}

			RemoteLogin.this.finish();
			return false;
		}

		return false;

	}

	public void loginServerIpp() {
		// Saving comes first, so the checkbox choices are stored even when the login fails or
		// times out.
		SaveCurStatus();
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(RemoteLogin.this);

		// When CHInit reports the service unavailable, the progress dialog is dismissed and no
		// login is sent.
		if (!b) {

			if (loginDialog != null && !isFinishing()) {
				loginDialog.dismiss();
			}

			return;

		}

		UtilLog.e("LoginTag", "start login.......");
		// In this branch the method returns before the timeout is set and before the credentials
		// are sent.
		if (userunit == null) {
			userunit = new UserUnit();
			checkUnitPlugIn();
			return;
		}
		long start = System.currentTimeMillis();
		// In mode 2 the local device array is set up before the request, again on timeout, and
		// again when the result arrives.
		if (ACDataEngine.mMode == 2) {
			AirApplication.getInstance().initLoacalDeviceArray();

		}

		try {

			// Cancelling the earlier timer leaves only the latest attempt's timeout pending.
			if (mTimeout != null) {

				mTimeout.cancel();

				mTimeout = null;

			}

		} catch (Exception e1) {

			e1.printStackTrace();

		}

		// 开启新的超时检测

		mTimeout = new Timer();

		// If no result arrives within 15000 ms, the progress dialog is dismissed on the Timer's
		// thread and, in mode 2, local devices are set up.
		mTimeout.schedule(new TimerTask() {

			@Override
			public void run() {

				loginDialog.dismiss();

				if (ACDataEngine.mMode == 2) {

					// 登陆超时，尝试开启局域网本地设备

					AirApplication.getInstance().initLoacalDeviceArray();

				}

			}
		}, 15000);

		// Sends the trimmed name and password; the result arrives in onResult below.
		userunit.Login(RemoteLogin.this, uName.getText().toString().trim(),

		uPwd.getText().toString().trim(), new OnUserStatus() {

					@Override
					public IBinder asBinder() {
						return null;
					}

					@Override
					public void onStart() throws RemoteException {
					}

					@Override
					public void onResult(UserData userData)
							throws RemoteException {
						if (isDebug)
							UtilLog.e("LoginDebug",
									"onResult login....code..."
											+ userData.getCode());

						// The timer is cancelled right after dismissing, so a timeout task that
						// has not yet run is dropped.
						loginDialog.dismiss();

						try {

							if (mTimeout != null) {

								mTimeout.cancel();

								mTimeout = null;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// 如果是局域网ip登录，则初始化路由设备列表
						if (ACDataEngine.mMode == 2) {

							AirApplication.getInstance()
									.initLoacalDeviceArray();

						}

						// "9000" goes on to fetch user info; "1002" and "1006" show
						// user_psw_error; "1012" shows user_not_exist; "9009" shows user_time_out;
						// any other code shows login_failed. For example, "1006" shows a toast and
						// keeps the user on this screen.
						if (userData.getCode().equals("9000")) {
							// 获取用户信息
							userunit.getUserInfo(RemoteLogin.this,
									new OnUserInfoStatus.Stub() {

										@Override
										public void onStart()
												throws RemoteException {

										}

										@Override
										public void onResult(
												UserDataInfo userDataInfo)
												throws RemoteException {
											// 记录进入设备列表界面

											String content = "03: Remotelogin远程进入Devlist mode = "
													+ ACDataEngine.mMode;

											RecordHabitUtil
													.writeGroupSwitchFile(content);

											// The fetched user name and phone go into static
											// fields, and the engine's mUserName and mUserID both
											// take the user name.
											AirApplication.userName = userDataInfo.userInfo
													.getUserName();

											AirApplication.secPhone = userDataInfo.userInfo
													.getPhoneNum();

											AirApplication.pwd = "demo";

											ACDataEngine.mUserName = AirApplication.userName;
											ACDataEngine.mUserID = AirApplication.userName;

											Intent mIntent = new Intent(
													RemoteLogin.this,
													DevList.class);
											UtilLog.d("devices mode ==" + ACDataEngine.mMode);
											UtilLog.d("devices AirApplication.getInstance().getDevList().size() ==" + AirApplication.getInstance().getDevList()
																	.size());
											
											// On a user switch the previous account's device list
											// and groups are dropped; the remote device list is
											// cleared on every login.
											if (isChangeUser) {
												AirApplication.getInstance()
														.getDevList().clear();
												AcGroupIConstant.groups = null;
											}

											AirApplication.getInstance().mRemoteListDevices
													.clear();

											startActivity(mIntent);

											// Finishing after starting DevList means back from
											// DevList does not return to this screen.
											RemoteLogin.this.finish();

										}
									});

						} else if (userData.getCode().equals("1002")
								|| userData.getCode().equals("1006")) {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.user_psw_error),
									Toast.LENGTH_SHORT).show();

						} else if (userData.getCode().equals("1012")) {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.user_not_exist),
									Toast.LENGTH_SHORT).show();

						} else if (userData.getCode().equals("9009")) {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.user_time_out),
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.login_failed),
									Toast.LENGTH_SHORT).show();

						}

					}
				});
	}

	private void initFindPwd() {
		TextView find_text = (TextView) findViewById(R.id.textView_login_forget_pwd);
		find_text.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPwdDialog();
			}
		});
	}

	/**
	 * One listener serves both dialog buttons and chooses by view id. The cancel button dismisses
	 * its dialog; the OK button passes the trimmed phone as both the username and secPhone
	 * arguments of findAnswer, and the dialog stays open.
	 */
	class FindPwdButtonClickListener implements View.OnClickListener {
		Dialog dialog;

		public FindPwdButtonClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_pwd_cancel:
				dialog.dismiss();
				break;
			case R.id.find_pwd_ok:
				String secPhone = mSecPhone.getText().toString().trim();
				findAnswer(secPhone, secPhone);
				break;
			default:
				break;
			}
		}
	}

	private void FindPwdDialog() {
		// A tap while a recovery dialog is already showing does nothing.
		if (findPWDialog == null || !findPWDialog.isShowing()) {
			findPWDialog = new Dialog(this, R.style.my_dialog_theme);
			findPWDialog.setContentView(R.layout.find_password_dialog);
			findPWDialog.show();
			findPWDialog.setCanceledOnTouchOutside(Boolean.valueOf(true));

			// Kept so that findAnswer's callback can close the recovery dialog after a successful
			// request.
			mFindDialog = findPWDialog;

			Button find_ok = (Button) findPWDialog
					.findViewById(R.id.find_pwd_ok);
			Button find_cancel = (Button) findPWDialog
					.findViewById(R.id.find_pwd_cancel);
			mSecPhone = (EditText) findPWDialog
					.findViewById(R.id.find_pwd_ans1);

			FindPwdButtonClickListener listener = new FindPwdButtonClickListener(
					findPWDialog);
			find_ok.setOnClickListener(listener);
			find_cancel.setOnClickListener(listener);
		}
	}

	private Dialog mFindDialog;

	/**
	 * Requests password recovery through userunit. "1012" shows user_not_exist_pw, "1034" shows
	 * protect_not_set_or_input_error and "1036" shows protect_not_set. "9000" shows
	 * finding_psw_success and closes the recovery dialog; any other code shows finding_psw_failed.
	 */
	private void findAnswer(String username, String secPhone) {
		final ProgressDialog dialog = new ProgressDialog(RemoteLogin.this);
		dialog.setMessage(getString(R.string.finding_psw_and_wait));
		dialog.setCanceledOnTouchOutside(false);

		dialog.setCancelable(false);
		if (userunit == null) {
			userunit = new UserUnit();
		}

		userunit.findPassword(RemoteLogin.this, username, secPhone,
				new OnUserStatus.Stub() {

					@Override
					public void onStart() throws RemoteException {
						if (dialog != null && dialog.isShowing()) {
							dialog.show();
						}
					}

					@Override
					public void onResult(UserData userData)
							throws RemoteException {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Log.v("MyTest", userData.getCode() + userData.getMsg());
						String retStr = userData.getCode();

						if (retStr.equals("1012")) {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.user_not_exist_pw),
									Toast.LENGTH_SHORT).show();
						} else if (retStr.equals("1034")) {
							Toast.makeText(
									RemoteLogin.this,
									getString(R.string.protect_not_set_or_input_error),
									Toast.LENGTH_SHORT)
									.show();
						} else if (retStr.equals("1036")) {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.protect_not_set),
									Toast.LENGTH_SHORT).show();
						} else if (retStr.equals("9000")) {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.finding_psw_success),
									Toast.LENGTH_SHORT).show();
							if (mFindDialog != null && mFindDialog.isShowing()) {
								mFindDialog.dismiss();
							}
						} else {
							Toast.makeText(RemoteLogin.this,
									getString(R.string.finding_psw_failed),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onStart() {

		// Repeats the crash check from onCreate, so an instance that is started again also closes
		// if the flag has been set in the meantime.
		super.onStart();

		// 恢复标志位
		if (((AirApplication) getApplication()).getCrashStatus()) {
			((AirApplication) getApplication()).setCrashStatus(false);
			// 如果上次发生崩溃，关闭界面
			RemoteLogin.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds the client and drops queued handler messages so that no local-control dialog
		// appears after destruction. Any exception, such as userunit still being null after
		// onCreate's early return, is caught so that super.onDestroy still runs.
		try {
			userunit.unbindService();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A touch-down that no view consumes hides the soft keyboard from the focused view's
		// window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Device removals need no action on this screen.
	 */
	@Override
	public void ippDevDelete(int id) {

	}

	@Override
	public void ippDevAdd() {
		// Every add report while the activity is not finishing sends message 0; repeated reports
		// therefore open repeated dialogs.
		try {

			if (!isFinishing()) {
				handler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
