/*
 * Presents a login dialog with an account (phone number) field and a password field, plus links to
 * registration and password retrieval. initDialog wires all widget listeners during construction.
 * The login button checks the input locally, shows a spinner, and hands the credentials to
 * UserUnit.Login, whose callback turns result codes into on-screen hints and forwards each result
 * to the optional OnUserLoginStatus. Opening the register or retrieve dialog sets ldeadOrNot, so
 * dismiss then skips its delayed looper quit. show rescales the layout for screens narrower than
 * 1080 px.
 */
package com.syvovio.chuser.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.chuser.R;
import com.syvovio.chuser.init.CHInit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginDialog extends Dialog {

	private Button loginBt;
	private Button regBt;
	private TextView findPasswd;
	/**
	 * Set to 1 once the user leaves for the register or retrieve-password dialog. While it stays 0
	 * and a callback is present, dismiss schedules the looper quit.
	 */
	int ldeadOrNot = 0;
	/**
	 * Becomes true in dismiss. After that, the account field's focus listener stops showing the
	 * phone-number hint, so losing focus while the dialog closes raises no message.
	 */
	boolean dismissFocusChange = false;
	private EditText accEdit;
	private EditText passEdit;
	private Context context;

	/**
	 * Created anew on each login click that passes the phone-number check. Every later path of
	 * that click dismisses it, either directly or in the login callback.
	 */
	ProgressDialog prDialog;
	/**
	 * Optional caller callback, null when built by the theme-only constructors. It receives each
	 * login result and a "1003" result on Back, and it is passed on to the register and retrieve
	 * dialogs.
	 */
	OnUserLoginStatus retLogin;

	public LoginDialog(Context context, int theme) {
		super(context, R.style.regdialog);
		this.context = context;
		setContentView(R.layout.login_dialog);
		initDialog();
	}

	public LoginDialog(Context context, OnUserLoginStatus login) {
		super(context, R.style.regdialog);
		this.context = context;
		setContentView(R.layout.login_dialog);
		retLogin = login;
		initDialog();
	}

	// 带有账号参数的构造函数
	public LoginDialog(Context context, String userName, int theme) {
		super(context, R.style.regdialog);
		this.context = context;
		setContentView(R.layout.login_dialog);
		initDialog();
		accEdit.setText(userName);
		// Focus moves to the password field because the account is already filled in.
		passEdit.requestFocus();
	}

	public LoginDialog(Context context, String userName, OnUserLoginStatus login) {
		super(context, R.style.regdialog);
		this.context = context;
		setContentView(R.layout.login_dialog);
		retLogin = login;
		initDialog();
		accEdit.setText(userName);
		passEdit.requestFocus();
	}

	/**
	 * Looks up the widgets from login_dialog and attaches their listeners. It needs setContentView
	 * to have run first, and accEdit is only usable after it returns, which is why the prefilling
	 * constructors set the account afterwards.
	 */
	public void initDialog() {
		accEdit = (EditText) findViewById(R.id.accedit);
		passEdit = (EditText) findViewById(R.id.passedit);
		loginBt = (Button) findViewById(R.id.loginbt);
		regBt = (Button) findViewById(R.id.regbt);
		findPasswd = (TextView) findViewById(R.id.findpasswd);

		// Fixes the D-pad order: from the password field down to the find-password link, then down
		// to the login button, and from the button back up to the link.
		passEdit.setNextFocusDownId(R.id.findpasswd);
		findPasswd.setNextFocusDownId(R.id.loginbt);
		loginBt.setNextFocusUpId(R.id.findpasswd);

		accEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// 失去焦点时校验手机号
			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				// The hint appears only when the field loses focus, holds non-empty trimmed text
				// that fails isPhoneNumberLegal, the dialog has not been dismissed, and a context
				// exists. An empty field stays silent.
				if ((!RegDialog.isPhoneNumberLegal(accEdit.getText().toString().trim()))
						&& (!accEdit.getText().toString().trim().equals("")) // 除去空字符串
						&& (!hasFocus) && (dismissFocusChange == false)
						&& (context != null)) {
					// Device type "0" gets a platform Toast here; any other value gets a
					// HintToast.
					if (CHInit.getInstance().getConfig().getDeviceType()
							.equalsIgnoreCase("0")) {
						Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT)
								.show();
					} else {
						new HintToast(context, "请输入正确的手机号",
								1).show();
					}

				}

			}

		});

		passEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// Re-targets the password field's focus-down neighbour after every edit. Trimmed
				// text of 6 to 20 characters with no character in U+4E00 to U+9FA5 sends focus
				// down to the login button; anything else sends it to the find-password link. For
				// example, "abc12" (5 characters) goes to the link, and "abc123" goes to the
				// button.
				String pass = passEdit.getText().toString().trim();
				String regEx = "[\\u4e00-\\u9fa5]"; // 中文字符
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(pass);
				if (!((pass.length() >= 6) && (pass.length() <= 20) && !m
						.find())) {// 字符数是否超出界限

					passEdit.setNextFocusDownId(R.id.findpasswd);
					Log.i("chuser", "密码有效");

				} else {
					passEdit.setNextFocusDownId(R.id.loginbt);
					Log.i("chuser", "密码无效");
				}

			}
		});

		findPasswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Records the hand-off to another dialog, so the dismiss below does not schedule
				// the looper quit.
				ldeadOrNot = 1;
				if (context != null) {

					if (retLogin != null) {

						// The account prefills the retrieve dialog only when it is a legal phone
						// number, and the callback is passed along when one was given, which gives
						// four constructor choices.
						if (RegDialog.isPhoneNumberLegal(accEdit.getText().toString()
								.trim())) {

							new RetrievePasswordDialog(context,
									R.style.regdialog, accEdit.getText()
											.toString().trim(), retLogin)
									.show();

						} else {
							new RetrievePasswordDialog(context,
									R.style.regdialog, retLogin).show();
						}

					} else {

						if (RegDialog.isPhoneNumberLegal(accEdit.getText().toString()
								.trim())) {

							new RetrievePasswordDialog(context,
									R.style.regdialog, accEdit.getText()
											.toString().trim()).show();

						} else {
							new RetrievePasswordDialog(context,
									R.style.regdialog).show();
						}
					}

				}

				// Closes this dialog even when context is null and nothing else was opened.
				dismiss();

			}
		});

		findPasswd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					findPasswd.setAlpha(50);
					findPasswd.setTextColor(Color.parseColor("#999999"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					findPasswd.setAlpha(255);
					findPasswd.setTextColor(Color.parseColor("#000000"));
				}
				// Returning false leaves the touch unconsumed, so the click listener still fires.
				// Pressing greys the text and releasing restores black.
				return false;
			}

		});

		findPasswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Gives the same visual cue for keyboard or D-pad focus as for touch: black while
				// focused, grey once focus leaves.
				if (hasFocus) {
					findPasswd.setTextColor(Color.parseColor("#000000"));  //获得焦点是黑色
				} else {
					findPasswd.setTextColor(Color.parseColor("#999999"));

				}

			}
		});

		loginBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (context != null) {

					// The account must pass isPhoneNumberLegal first. If it fails, a hint is shown
					// and no spinner is created.
					if (!RegDialog.isPhoneNumberLegal(accEdit.getText().toString().trim())) {

						if (CHInit.getInstance().getConfig().getDeviceType()
								.equalsIgnoreCase("0")) {
							Toast.makeText(context, "请填写正确的账号",
									Toast.LENGTH_SHORT).show();
						} else {
							new HintToast(context, "请填写正确的账号",
									1).show();
						}

					} else {

						// LoginAsyncTask shows this spinner from onPreExecute, which runs before
						// its background step.
						prDialog = new ProgressDialog(context);
						new LoginAsyncTask(prDialog).execute();

						// Second local check: the untrimmed account must be 4 to 40 characters,
						// then the password 6 to 20 characters with no character in U+4E00 to
						// U+9FA5. For example, an 11-digit number with password "secret1" passes
						// on to UserUnit.Login.
						if ((accEdit.getText().length() >= 4)
								&& (accEdit.getText().length() <= 40)) {
							String regEx = "[\\u4e00-\\u9fa5]"; // 中文字符
							Pattern p = Pattern.compile(regEx);
							Matcher m = p.matcher(passEdit.getText());

							if ((passEdit.getText().length() >= 6)
									&& (passEdit.getText().length() <= 20)
									&& !m.find()) {
								// Login receives the raw, untrimmed text, and its result arrives
								// through the OnUserStatus.Stub below.
								new UserUnit().Login(
										context, accEdit.getText().toString(),
										passEdit.getText().toString(),
										new OnUserStatus.Stub() {

											@Override
											public void onStart()
													throws RemoteException {
											}

											@Override
											public void onResult(
													UserData resultJson)
													throws RemoteException {

												// The caller sees every result first, as a new
												// UserData holding only code and msg, before any
												// hint or dismissal.
												if (retLogin != null) {
													retLogin.result(new UserData(
															resultJson.code,
															resultJson.msg));
												}

												// Without a context no hint can be shown, so only
												// the spinner is closed.
												if (context == null) {

													prDialog.dismiss();

												} else {

													// On "9000", a success message is shown and both the
													// spinner and this dialog close. That close runs the
													// dismiss override below, including its looper quit
													// when a callback is set.
													if (resultJson.code
															.equals("9000")) {

														if (!CHInit
																.getInstance()
																.getConfig()
																.getDeviceType()
																.equalsIgnoreCase(
																		"0")) {
															new HintToast(
																	context,
																	"登录成功",
																	0)
																	.show();
														} else {
															Toast.makeText(
																	context,
																	"登录成功",
																	Toast.LENGTH_SHORT)
																	.show();
														}
														prDialog.dismiss();
														dismiss();

													} else {

														// Each other code gets its own message: "1012" user
														// name not found, "1002" wrong password, "9009"
														// connection timeout, and anything else a generic
														// login failure. In all of these cases only the
														// spinner closes, and the dialog stays open for
														// another attempt.
														if (resultJson.code
																.equals("1012")) {

															if (CHInit
																	.getInstance()
																	.getConfig()
																	.getDeviceType()
																	.equalsIgnoreCase(
																			"0")) {
																Toast.makeText(
																		context,
																		"用户名不存在",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																new HintToast(
																		context,
																		"用户名不存在",
																		2)
																		.show();
															}

														} else if (resultJson.code
																.equals("1002")) {

															if (CHInit
																	.getInstance()
																	.getConfig()
																	.getDeviceType()
																	.equalsIgnoreCase(
																			"0")) {
																Toast.makeText(
																		context,
																		"密码错误",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																new HintToast(
																		context,
																		"密码错误\ue1e4",
																		2)
																		.show();
															}

														} else if (resultJson.code
																.equals("9009")) {

															if (CHInit
																	.getInstance()
																	.getConfig()
																	.getDeviceType()
																	.equalsIgnoreCase(
																			"0")) {
																Toast.makeText(
																		context,
																		"连接超时",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																new HintToast(
																		context,
																		"连接超时",
																		2)
																		.show();
															}

														} else {

															if (CHInit
																	.getInstance()
																	.getConfig()
																	.getDeviceType()
																	.equalsIgnoreCase(
																			"0")) {
																Toast.makeText(
																		context,
																		"登录失败",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																new HintToast(
																		context,
																		"登录失败",
																		2)
																		.show();
															}

														}

														prDialog.dismiss();
													}

												}

											}
										});

							} else {
								if (!CHInit.getInstance().getConfig()
										.getDeviceType().equalsIgnoreCase("0")) {
									new HintToast(context, "请填写正确的密码",
											1).show();
								} else {
									Toast.makeText(context, "请填写正确的密码",
											Toast.LENGTH_SHORT).show();
								}

								// The password was rejected locally, so no request is sent and the
								// spinner just shown is closed.
								prDialog.dismiss();
							}

						} else {

							if (CHInit.getInstance().getConfig().getDeviceType()
									.equalsIgnoreCase("0")) {
								Toast.makeText(context, "请填写正确的账号",
										Toast.LENGTH_SHORT).show();
							} else {
								new HintToast(context, "请填写正确的账号",
										1).show();
							}

							// An account length outside 4 to 40 is handled the same way as a bad
							// password.
							prDialog.dismiss();
						}

					}

				}
			}
		});

		regBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// As with find-password, this flags the switch to registration so dismiss skips
				// the looper quit. The callback goes to RegDialog when present.
				ldeadOrNot = 1;
				if (context != null) {
					if (retLogin != null) {

						new RegDialog(context, R.style.regdialog, retLogin)
								.show();

					} else {

						new RegDialog(context, R.style.regdialog).show();

					}

				}

				dismiss();

			}
		});
	}

	/**
	 * Shows the spinner from onPreExecute. Closing it is left to the login click paths and the
	 * login callback.
	 */
	private class LoginAsyncTask extends AsyncTask {

		private ProgressDialog mdlg;

		public LoginAsyncTask(ProgressDialog dialog) {
			mdlg = dialog;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(mdlg, "正在登陆,请稍侯...");
			mdlg.show();

		}

		@Override
		protected void onPostExecute(Object result) {

		}
	}

	// 显示进度对话框
	public static void showProgressDialog(final ProgressDialog progressDialog,
			final String message) {
		// Sets the spinner style and message, then shows the dialog itself, so a caller needs no
		// separate show call.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Set after the window closes, so any later focus change on the account field raises no
		// hint.
		dismissFocusChange = true;
		// Runs only when a callback exists and neither the register nor the retrieve-password
		// dialog was opened. Both a successful login and a plain close qualify.
		if (retLogin != null && ldeadOrNot == 0) {
			// 启用Handler来启动定时器，3秒后退出当前线程的消息循环
			final Handler handler = new Handler();
			Runnable r = new Runnable() {

				@Override
				public void run() {
					// myLooper is read when the runnable runs, on the thread that owns the
					// Handler's looper, so it quits the same looper the handler posted to.
					Looper.myLooper().quit();

				}
			};
			handler.postDelayed(r, 3000);
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back, a "1003" not-logged-in result reaches the caller before the default key
		// handling runs.
		if (retLogin != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				retLogin.result(new UserData("1003",
						"未登陆"));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 调整对话框尺寸
	private void adjustView() {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// Only screens narrower than 1080 px are rescaled, with widths scaled by width/1080 and
		// heights by height/1920. On a 720×1280 screen both factors are 0.667, so a 900 px
		// dimension becomes 600 px.
		if (width < 1080) {
			double widthSpec = ((double) dm.widthPixels) / 1080;
			double heightSpec = ((double) dm.heightPixels) / 1920;
			Resources r = context.getResources();

			LinearLayout linear1 = (LinearLayout) findViewById(R.id.loginlinear);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linear1
					.getLayoutParams();
			lp.width = (int) (r.getDimension(R.dimen.reg_width) * widthSpec);
			lp.height = (int) (r.getDimension(R.dimen.reg_height) * heightSpec);

			linear1.setLayoutParams(lp);

			LinearLayout linear2 = (LinearLayout) findViewById(R.id.loginlinear2);
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) linear2
					.getLayoutParams();
			lp2.width = (int) (r.getDimension(R.dimen.reg_width) * widthSpec);

			lp2.height = (int) (r.getDimension(R.dimen.reg_title_height) * heightSpec);
			linear2.setLayoutParams(lp2);

			final TextView title = (TextView) findViewById(R.id.login_title);
			LinearLayout.LayoutParams headtitle = (LinearLayout.LayoutParams) title
					.getLayoutParams();
			headtitle.leftMargin = (int) (r
					.getDimension(R.dimen.reg_headtitle_margin_left) * widthSpec);
			title.setLayoutParams(headtitle);

			// Title text size is a fixed pixel value by width band: 63 for 720 to 1079 px, 42 for
			// 480 to 719 px. Below 480 px the layout's own size is kept.
			if (width >= 720) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 63);
			}
			if (width >= 480 && width < 720) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42);
			}

			LinearLayout lineartitle = (LinearLayout) findViewById(R.id.loginlinear3);
			LinearLayout.LayoutParams lptitle = (LinearLayout.LayoutParams) lineartitle
					.getLayoutParams();
			lptitle.height = (int) (r
					.getDimension(R.dimen.login_headimg_bkg_height) * heightSpec);
			lineartitle.setLayoutParams(lptitle);

			ImageView img1 = (ImageView) findViewById(R.id.headimg);
			LinearLayout.LayoutParams imglp = (LinearLayout.LayoutParams) img1
					.getLayoutParams();
			imglp.width = (int) (r.getDimension(R.dimen.login_headimg_width) * widthSpec);
			imglp.height = (int) (r
					.getDimension(R.dimen.login_headimg_height) * heightSpec);
			imglp.leftMargin = (int) (r
					.getDimension(R.dimen.login_headimg_margin_left) * widthSpec);
			img1.setLayoutParams(imglp);

			LinearLayout linearusr = (LinearLayout) findViewById(R.id.login_linear4);
			LinearLayout.LayoutParams lpusr = (LinearLayout.LayoutParams) linearusr
					.getLayoutParams();
			lpusr.height = (int) (r
					.getDimension(R.dimen.login_account_height) * heightSpec);
			lpusr.topMargin = (int) (r
					.getDimension(R.dimen.login_account_margintop) * heightSpec);
			lpusr.leftMargin = (int) (r
					.getDimension(R.dimen.login_txt_margin_left) * widthSpec);
			lpusr.rightMargin = (int) (r
					.getDimension(R.dimen.login_margin_right) * widthSpec);
			linearusr.setLayoutParams(lpusr);

			final TextView acctext = (TextView) findViewById(R.id.login_user_txt);

			// The labels and buttons use the same bands with 48 or 32 px.
			if (width >= 720) {
				acctext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
			if (width >= 480 && width < 720) {
				acctext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			}

			LinearLayout.LayoutParams acceditParm = (LinearLayout.LayoutParams) accEdit
					.getLayoutParams();
			acceditParm.width = (int) (r
					.getDimension(R.dimen.login_account_edit_widht) * widthSpec);
			acceditParm.height = (int) (r
					.getDimension(R.dimen.login_account_edit_height) * heightSpec);
			// A fixed 5 px right margin that is not scaled.
			acceditParm.rightMargin = 5;
			accEdit.setLayoutParams(acceditParm);

			LinearLayout linearpwd = (LinearLayout) findViewById(R.id.loginlinear5);
			LinearLayout.LayoutParams lppwd = (LinearLayout.LayoutParams) linearpwd
					.getLayoutParams();
			lppwd.height = (int) (r
					.getDimension(R.dimen.login_account_height) * heightSpec);
			lppwd.topMargin = (int) (r
					.getDimension(R.dimen.login_account_margintop) * heightSpec);
			lppwd.leftMargin = (int) (r
					.getDimension(R.dimen.login_txt_margin_left) * widthSpec);
			lppwd.rightMargin = (int) (r
					.getDimension(R.dimen.login_margin_right) * widthSpec);
			linearpwd.setLayoutParams(lppwd);

			final TextView pwdtext = (TextView) findViewById(R.id.login_pwd_txt);

			if (width >= 720) {
				pwdtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
			if (width >= 480 && width < 720) {
				pwdtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			}

			LinearLayout.LayoutParams lppwdedit = (LinearLayout.LayoutParams) passEdit
					.getLayoutParams();
			lppwdedit.width = (int) (r
					.getDimension(R.dimen.login_account_edit_widht) * widthSpec);
			lppwdedit.height = (int) (r
					.getDimension(R.dimen.login_account_edit_height) * heightSpec);
			passEdit.setLayoutParams(lppwdedit);

			LinearLayout linearreg = (LinearLayout) findViewById(R.id.loginlinear6);
			LinearLayout.LayoutParams lpreg = (LinearLayout.LayoutParams) linearreg
					.getLayoutParams();
			lpreg.height = (int) (r.getDimension(R.dimen.login_btn_height) * heightSpec);
			lpreg.topMargin = (int) (r
					.getDimension(R.dimen.login_button_margintop) * heightSpec);
			linearreg.setLayoutParams(lpreg);

			LinearLayout.LayoutParams lploginbtn = (LinearLayout.LayoutParams) loginBt
					.getLayoutParams();
			lploginbtn.width = (int) (r
					.getDimension(R.dimen.login_button_width) * widthSpec);
			lploginbtn.height = (int) (r
					.getDimension(R.dimen.login_btn_height) * heightSpec);
			lploginbtn.leftMargin = (int) (r
					.getDimension(R.dimen.login_reg_button_marginleft) * widthSpec);
			loginBt.setLayoutParams(lploginbtn);

			if (width >= 720) {
				loginBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
			if (width >= 480 && width < 720) {
				loginBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			}

			LinearLayout.LayoutParams lpregbtn = (LinearLayout.LayoutParams) regBt
					.getLayoutParams();
			lpregbtn.width = (int) (r
					.getDimension(R.dimen.login_button_width) * widthSpec);
			lpregbtn.height = (int) (r
					.getDimension(R.dimen.login_btn_height) * heightSpec);
			lpregbtn.leftMargin = (int) (r
					.getDimension(R.dimen.login_reg_button_marginleft) * widthSpec);
			regBt.setLayoutParams(lpregbtn);

			if (width >= 720) {
				regBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
			if (width >= 480 && width < 720) {
				regBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			}

			LinearLayout.LayoutParams findregbtn = (LinearLayout.LayoutParams) findPasswd
					.getLayoutParams();
			findregbtn.leftMargin = (int) (r
					.getDimension(R.dimen.login_findpasswd_marginleft) * widthSpec);
			findregbtn.topMargin = (int) (r
					.getDimension(R.dimen.login_findpasswd_margintop) * heightSpec);
			findPasswd.setLayoutParams(findregbtn);

			// The find-password link uses a smaller pair, 36 or 26 px.
			if (width >= 720) {
				findPasswd.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
			}
			if (width >= 480 && width < 720) {
				findPasswd.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
			}

		}

	}

	// 对象show函数重载
	@Override
	public void show() {
		// adjustView runs on every show. Each call recomputes sizes from the resource dimensions
		// rather than the current params, so repeated shows do not compound the scaling.
		super.show();
		adjustView();
	}

}
