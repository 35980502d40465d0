/*
 * A modal registration form that takes a phone number, an SMS code and a password typed twice,
 * checks them locally and submits them through UserUnit. On code 9000 it logs in with the same
 * credentials through LoginAuto and then closes. Focus and text listeners on the account field
 * keep the SMS button's state and the focus order in step with isPhoneNumberLegal, and the SMS
 * button starts a 90-second TimeCount that relabels it every second. Each message goes through a
 * Toast when the configured device type is "0" and through HintToast otherwise. When an
 * OnUserLoginStatus is supplied, back presses and login results are reported to it, and dismiss
 * schedules a quit of the current Looper.
 */
package com.syvovio.chuser.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.chuser.R;
import com.syvovio.chuser.init.CHInit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Built only through the two constructors, which set the content view before initDialog looks
 * views up by id.
 */
public class RegDialog extends Dialog{
	
	/**
	 * The listeners below check this before acting, and skip their messages and network calls when
	 * it is null.
	 */
	Context context;
	/**
	 * Set only by the three-argument constructor. When null, nothing is reported on back or login,
	 * and dismiss does not schedule the Looper quit.
	 */
	OnUserLoginStatus retLogin;
	
	private EditText accEdit;
	private EditText smsEdit;
	private EditText passEdit;
	private EditText rePassEdit;
	private Button smsButton;
	private Button regButton;
	private TextView title;
	private TextView acctext;
	private TextView smstext;
	private TextView passtext;
	private TextView verfytext;
	private LinearLayout lineartitle;
	private LinearLayout linearsms;
	private LinearLayout linearpass;
	private LinearLayout linearverfy;
	private LinearLayout linearreg;
	private LinearLayout linear1;
	private LinearLayout linear2;
	
	/**
	 * Set true by dismiss and never reset in this class, so after dismissal the account field no
	 * longer shows its illegal-number message when it loses focus.
	 */
	boolean dismissFocusChange = false;
	/**
	 * Created fresh by each LoginAuto call. LoginAsyncTask shows it and the Login callback
	 * dismisses it.
	 */
	ProgressDialog prDialog;
	
	/**
	 * Started by the SMS button click and cancelled by smsHander.
	 */
	private TimeCount time;
	/**
	 * On any message it stops the countdown early and restores the SMS button's label,
	 * clickability and black text, the same reset that TimeCount.onFinish performs.
	 */
	Handler smsHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			time.cancel();
			smsButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			smsButton.setClickable(true);
			smsButton.setTextColor(Color.BLACK);
		}
	};
	
	/**
	 * setContentView has to come before initDialog, because initDialog resolves every view with
	 * findViewById.
	 */
	public RegDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.setContentView(R.layout.reg_dialog);
		initDialog();
	}
	
	/**
	 * Same as the two-argument form, but it keeps ret so that back presses and the automatic login
	 * after registration report to it.
	 */
	public RegDialog(Context context, int theme, OnUserLoginStatus ret) {
		super(context, theme);
		this.context = context;
		this.setContentView(R.layout.reg_dialog);
		retLogin = ret;
		initDialog();
	}
	
	/**
	 * Binds the inputs and buttons and wires their listeners. The SMS field starts out unreachable
	 * by touch, and down-focus moves from the account field to the password field until a legal
	 * number is typed.
	 */
	public void initDialog() {
		accEdit = (EditText)findViewById(R.id.accedit);
		smsEdit = (EditText)findViewById(R.id.smsedit);
		passEdit = (EditText)findViewById(R.id.passedit);
		rePassEdit = (EditText)findViewById(R.id.repass);
		smsButton = (Button)findViewById(R.id.smsbutton);
		regButton = (Button)findViewById(R.id.regbutton);
		accEdit.setNextFocusDownId(R.id.passedit);
		// 90000 ms in total with a tick every 1000 ms, so the button counts down in whole seconds
		// from 90.
		time = new TimeCount(90000, 1000);
		smsEdit.setFocusableInTouchMode(false);
		smsEdit.clearFocus();
		
		accEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on every focus change, gained or lost, and adds a text watcher through
				// changeVerifyFocuse before the number is checked.
				changeVerifyFocuse();
				// A legal number enables the SMS button and sends down and right navigation to it.
				// Otherwise the button is disabled.
				if (isPhoneNumberLegal(accEdit.getText().toString().trim())) {
					smsButton.setEnabled(true);
					accEdit.setNextFocusDownId(R.id.smsbutton);
					accEdit.setNextFocusRightId(R.id.smsbutton);
				} else {
					smsButton.setEnabled(false);
					// The message appears only when focus is leaving, the field is not blank and
					// dismiss has not run, so tabbing past an empty field or closing the dialog
					// stays silent.
					if (context != null && hasFocus == false && !dismissFocusChange) {
						if (!accEdit.getText().toString().trim().equals("")) {
							if (!accEdit.getText().toString().trim().equals("")) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", 0).show();
								} else {
									new HintToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", 1).show();
								}
							}
						}
					}
				}
			}
		});

		passEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// With a legal number and focus leaving, up and right navigation from the password
				// field target the SMS field. In every other case they target the account field.
				if (isPhoneNumberLegal(accEdit.getText().toString().trim())) {
					if (!hasFocus) {
						passEdit.setNextFocusUpId(R.id.smsedit);
						passEdit.setNextFocusRightId(R.id.smsedit);
					} else {
						passEdit.setNextFocusUpId(R.id.accedit);
						passEdit.setNextFocusRightId(R.id.accedit);
					}
				}else {
					passEdit.setNextFocusUpId(R.id.accedit);
					passEdit.setNextFocusRightId(R.id.accedit);
				}
			}
		});
		
		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks repeat taps and starts the countdown before asking for an SMS for the
				// untrimmed account text. Both callbacks ignore the outcome.
				if (context != null) {
					smsButton.setClickable(false);
					time.start();
					new UserUnit().getSms(context, accEdit.getText().toString(), new OnUserStatus.Stub() {
						@Override
						public void onStart() throws RemoteException {
							
						}
						
						@Override
						public void onResult(UserData resultJson) throws RemoteException {
							
						}
					});
					
					// The confirmation is shown right after getSms is called, without waiting on
					// its callback.
					if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
						Toast.makeText(context, "\u77ed\u4fe1\u8bf7\u6c42\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u67e5\u6536\uff01", 0).show();
					} else {
						new HintToast(context, "\u77ed\u4fe1\u8bf7\u6c42\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u67e5\u6536\uff01", 0).show();
					}
				}
			}
		});
		
		regButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: legal number, account length 4 to 40, a
				// six-character code, password length 6 to 20, then matching passwords. The first
				// one that fails shows its message, and nothing is sent.
				if (context != null) {
				   if (!isPhoneNumberLegal(accEdit.getText().toString().trim()) && context != null) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", 0).show();
								} else {
									new HintToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", 1).show();
								}
							
				   } else {
					   String smsInfo = "";
					   
						// Measured on the untrimmed text, unlike the trimmed phone check above.
						if (accEdit.getText().length() < 4 || accEdit.getText().length() > 40) {
							if (context != null) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", 0).show();
								} else {
									new HintToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", 1).show();
								}
							}
						} else {
							if (isPhoneNumberLegal(accEdit.getText().toString().trim())) {
								smsInfo = smsEdit.getText().toString().trim();
								
								// The code must be exactly six characters with no CJK ideograph,
								// Latin letter or ASCII punctuation. For example, "123456" passes,
								// "12a456" fails on the letter and "12345" fails on length. The &&
								// chain stops at the first matcher whose find hits.
								Pattern p1 = Pattern.compile("[\u4e00-\u9fa5]");
								Matcher m1 = p1.matcher(smsInfo);
								
								Pattern p2 = Pattern.compile("[a-zA-Z]");
								Matcher m2 = p2.matcher(smsInfo);
								
								Pattern p3 = Pattern.compile("\\p{Punct}");
								Matcher m3 = p3.matcher(smsInfo);
								
								if (smsInfo.length() == 6 && !m1.find() && !m2.find() && !m3.find()) {
									
								} else {
									if (context != null) {
										if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
											Toast.makeText(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u9a8c\u8bc1\u7801", 0).show();
										} else {
											new HintToast(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u9a8c\u8bc1\u7801", 1).show();
										}
									}
									// Returning here skips the password checks, so a single tap
									// shows only one message.
									return;
								} 
							}
							
							Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
							p.matcher(passEdit.getText());
							// The length bounds count the untrimmed password, so surrounding
							// spaces count toward 6 to 20. "abc12" fails at length 5. matches
							// tests the whole string against the single-character class.
							if (passEdit.getText().length() < 6 || 
									passEdit.getText().length() > 20 || 
									passEdit.getText().toString().matches("[\u4e00-\u9fa5]")) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u5bc6\u7801", 0).show();
								} else {
									new HintToast(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u5bc6\u7801", 1).show();
								}
							}  else if (!passEdit.getText().toString().trim().equals(rePassEdit.getText().toString().trim())) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u60a8\u8f93\u5165\u7684\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4", 0).show();
								} else {
									new HintToast(context, "\u60a8\u8f93\u5165\u7684\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4", 1).show();
								}
							}  else {
								// Only the trimmed account goes on the UserInfo. The password and
								// code travel as separate arguments.
								UserInfo userInfo = new UserInfo();
								userInfo.setUserName(accEdit.getText().toString().trim());
								// A non-empty code selects Register with the code. An empty one
								// selects OtherRegister, which takes no code.
								if (!smsInfo.equals("")) {
									new UserUnit().Register(context, userInfo, passEdit.getText().toString(), smsInfo, new OnUserStatus.Stub() {
										@Override
										public void onStart() throws RemoteException {
											
										}
										
										@Override
										public void onResult(UserData resultJson) throws RemoteException {
											// Code 9000 logs in and closes. Codes 1013, 1009 and
											// 9009 each have their own message, 1010 and 1011
											// share one, and any other code falls to the last
											// message.
											if (context != null) {
												if (resultJson.code.equals("9000")) {
													// LoginAuto runs before dismiss, so the login reads
													// the fields of the dialog that is closing. dismiss
													// then schedules the Looper quit if a callback is
													// held.
													LoginAuto();
													dismiss();
												} else if (resultJson.code.equals("1013")) {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u7528\u6237\u5df2\u5b58\u5728", 0).show();
													} else {
														new HintToast(context, "\u7528\u6237\u5df2\u5b58\u5728", 2).show();
													}
												} else if (resultJson.code.equals("1009")) {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u8fc7\u671f", 0).show();
													} else {
														new HintToast(context, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u8fc7\u671f", 2).show();
													}
												} else if (resultJson.code.equals("1010") || resultJson.code.equals("1011")) {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef", 0).show();
													} else {
														new HintToast(context, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef", 2).show();
													}
												} else if (resultJson.code.equals("9009")) {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u8fde\u63a5\u8d85\u65f6", 0).show();
													} else {
														new HintToast(context, "\u8fde\u63a5\u8d85\u65f6", 2).show();
													}
												} else {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u6ce8\u518c\u5931\u8d25", 0).show();
													} else {
														new HintToast(context, "\u6ce8\u518c\u5931\u8d25", 2).show();
													}
												}
											}
										}
									});
								} else if (smsInfo.equals("")) {
									// Handled like Register except that there are no branches for
									// 1009, 1010 or 1011, so those codes fall to the last message
									// here.
									new UserUnit().OtherRegister(context, userInfo, passEdit.getText().toString(), new OnUserStatus.Stub() {
										@Override
										public void onStart() throws RemoteException {
											
										}
										
										@Override
										public void onResult(UserData resultJson) throws RemoteException {
											if (context != null) {
												if (resultJson.code.equals("9000")) {
													LoginAuto();
													dismiss();
												} else if (resultJson.code.equals("1013")) {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u7528\u6237\u5df2\u5b58\u5728", 0).show();
													} else {
														new HintToast(context, "\u7528\u6237\u5df2\u5b58\u5728", 2).show();
													}
												} else if (resultJson.code.equals("9009")) {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u8fde\u63a5\u8d85\u65f6", 0).show();
													} else {
														new HintToast(context, "\u8fde\u63a5\u8d85\u65f6", 2).show();
													}
												} else {
													if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
														Toast.makeText(context, "\u6ce8\u518c\u5931\u8d25", 0).show();
													} else {
														new HintToast(context, "\u6ce8\u518c\u5931\u8d25", 2).show();
													}
												}
											}
										}
									});
								} else {
									if (context != null) {
										if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
											Toast.makeText(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u9a8c\u8bc1\u7801", 0).show();
										} else {
											new HintToast(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u9a8c\u8bc1\u7801", 2).show();
										}
									}
								}
							}
						}
					}
				}
			}
		});
	}
	
	@Override
	public void dismiss() {
		// The flag is set after super.dismiss, and from then on the account field's focus listener
		// stays silent.
		super.dismiss();
		dismissFocusChange = true;
		if (retLogin != null) {
			// With a callback held, posts a task that runs 3000 ms later on the thread that called
			// dismiss. That task quits this thread's Looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Looper.myLooper().quit();
				}
			}, 3000);
		}
		// Only a request. The runtime is free to ignore it.
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. With a callback held, a back press reports code 1003 before
		// the default key handling runs.
		if (retLogin != null && keyCode == 4) {
			retLogin.result(new UserData("1003", "\u672a\u767b\u9646"));
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Logs in with the untrimmed account and password text and shows a spinner until the result
	 * arrives. The AsyncTask only shows the spinner from onPreExecute. Its background step returns
	 * null at once and it never closes the dialog, so the Login callback dismisses prDialog on
	 * every path.
	 */
	public void LoginAuto() {
		if (context != null) {
		    prDialog = new ProgressDialog(context);
		    LoginAsyncTask loginTask = new LoginAsyncTask(prDialog);
			loginTask.execute();
			new UserUnit().Login(context, accEdit.getText().toString(), passEdit.getText().toString(), new OnUserStatus.Stub() {
				@Override
				public void onStart() throws RemoteException {
				}
				
				@Override
				public void onResult(UserData resultJson) throws RemoteException {
					// The callback hears the result first, as a new UserData carrying only code
					// and msg, before any message is shown.
					if (retLogin != null) {
						retLogin.result(new UserData(resultJson.code, resultJson.msg));
					}
					if (context == null) {
						prDialog.dismiss();
					} else {
						// This is a substring test, not equality. "9000" passes, and so would any
						// code containing "000", such as "1000".
						if (resultJson.code.contains("000")) {
							if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
								Toast.makeText(context, "\u767b\u5f55\u6210\u529f", 1).show();
							} else {
								new HintToast(context, "\u767b\u5f55\u6210\u529f", 0).show();
							}
							prDialog.dismiss();
						} else {
							// Codes 1012, 1002 and 9009 each get their own message and anything
							// else gets a general one. The spinner closes after the message in
							// every case.
							if (resultJson.code.equals("1012")) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u7528\u6237\u540d\u4e0d\u5b58\u5728", 0).show();
								} else {
									new HintToast(context, "\u7528\u6237\u540d\u4e0d\u5b58\u5728", 2).show();
								}
							} else if (resultJson.code.equals("1002")) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u5bc6\u7801\u9519\u8bef", 0).show();
								} else {
									new HintToast(context, "\u5bc6\u7801\u9519\u8bef", 2).show();
								}
							} else if (resultJson.code.equals("9009")) {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u8fde\u63a5\u8d85\u65f6", 0).show();
								} else {
									new HintToast(context, "\u8fde\u63a5\u8d85\u65f6", 2).show();
								}
							} else {
								if (CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0")) {
									Toast.makeText(context, "\u767b\u5f55\u5931\u8d25", 0).show();
								} else {
									new HintToast(context, "\u767b\u5f55\u5931\u8d25", 2).show();
								}
							}
							prDialog.dismiss();
						}
					}
				}
			});
		} 
	}
	/**
	 * Sets spinner style with indeterminate false and shows the dialog at once. LoginAsyncTask
	 * calls it from onPreExecute, which runs on the thread that called execute.
	 */
	public static void showProgressDialog(ProgressDialog prDialog, String Message) {
		prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prDialog.setIndeterminate(false); 
		prDialog.setMessage(Message);
		prDialog.show();
	}
	
	/**
	 * Holds only the dialog to show. doInBackground returns null and onPostExecute does nothing.
	 */
	private class LoginAsyncTask extends AsyncTask {
		private ProgressDialog mdlg;
		
		public LoginAsyncTask(ProgressDialog dlg) {
			mdlg = dlg;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			showProgressDialog(mdlg, "\u6b63\u5728\u767b\u9646,\u8bf7\u7a0d\u4faf");
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
		}
	}
	
	/**
	 * An inner class, so its callbacks can reach smsButton directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			smsButton.setClickable(true);
			smsButton.setTextColor(Color.BLACK);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45500 ms left shows 45 followed by the suffix.
			smsButton.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("\u79d2").toString());
		}
	}
	
	/**
	 * Adds a TextWatcher to accEdit that re-checks the trimmed text after each edit. This keeps
	 * the SMS button, the SMS field's touch focusability and the down-focus target in line with
	 * the number as it is typed.
	 */
	void changeVerifyFocuse() {
		accEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String accountStr = accEdit.getText().toString().trim();
		        if (isPhoneNumberLegal(accountStr)) {
		        	smsButton.setEnabled(true);
		        	accEdit.setNextFocusDownId(R.id.smsbutton);
		        	smsEdit.setFocusableInTouchMode(true);
					Log.i("chuser", "\u7535\u8bdd\u6709\u6548" + accountStr);
		        } else {
		        	smsButton.setEnabled(false);
		        	// An illegal number also clears the SMS field's focus and points down-focus
		        	// back at the password field, the same state initDialog sets up.
		        	smsEdit.setFocusableInTouchMode(false);
		        	smsEdit.clearFocus();
		        	accEdit.setNextFocusDownId(R.id.passedit);
		        	Log.i("chuser", "\u7535\u8bdd\u65e0\u6548" + accountStr);
		        }
			}
		});
	}
	
	/**
	 * Null input, or any length other than 11, is rejected before the regex runs. The pattern then
	 * needs a leading 1, then 3x, 5x, 47, 80 to 82 or 85 to 89, then eight more digits.
	 * "13812345678" passes, "12012345678" fails on "20", and "1381234567" fails on length. Callers
	 * pass trimmed text.
	 */
	public static boolean isPhoneNumberLegal(String accountStr) {
		boolean isLegal = true;
		Pattern p = null;
		Matcher m = null; 
		String phoneRex = "^[1]([3][0-9]{1}|[5][0-9]{1}|47||80|81|82|85|86|87|88|89)[0-9]{8}$";
		if (accountStr == null || accountStr.length() != 11) {
			isLegal = false;
			return isLegal;
		}
		p = Pattern.compile(phoneRex);
		m = p.matcher(accountStr);
		isLegal = m.matches();
		return isLegal;
	}
	
	/**
	 * Acts only on screens under 1080 pixels wide. Each dimension resource is scaled by width/1080
	 * across and by height/1920 down. On 720x1280 both factors are 0.667, so a 300 px dimension
	 * becomes 200. Values come from the resources, not the current params, so repeated calls from
	 * show do not compound.
	 */
	private void adjustView() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		if (width < 1080) {
			double widthSpec = dm.widthPixels / 1080.0;
			double heightSpec = dm.heightPixels / 1920.0;
			Resources r = context.getResources();
			
			{
				LinearLayout linear1 = (LinearLayout)findViewById(R.id.linear1);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linear1.getLayoutParams();
				lp.width = (int)(r.getDimension(R.dimen.reg_width) * widthSpec);
				lp.height = (int)(r.getDimension(R.dimen.reg_height) * heightSpec);
				linear1.setLayoutParams(lp);
				
				LinearLayout linear2 = (LinearLayout)findViewById(R.id.linear2);
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) linear2.getLayoutParams();
				lp2.width = (int)(r.getDimension(R.dimen.reg_width) * widthSpec);
				lp2.height = (int)(r.getDimension(R.dimen.reg_title_height) * heightSpec);
				linear2.setLayoutParams(lp2);
				
				TextView title = (TextView)findViewById(R.id.title);
				LinearLayout.LayoutParams headtitle = (LinearLayout.LayoutParams)title.getLayoutParams();
				headtitle.leftMargin = (int)(r.getDimension(R.dimen.reg_headtitle_margin_left) * widthSpec);
				// Fixed pixel text sizes replace the layout's: 720 to 1079 wide gets the larger
				// size, 480 to 719 the smaller, and under 480 keeps the layout's own size.
				if (width >= 720) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 63);
				}
				if (width >= 480 && width < 720) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 42);
				}
				
				LinearLayout lineartitle = (LinearLayout)findViewById(R.id.lineartitle);
				LinearLayout.LayoutParams lptitle = (LinearLayout.LayoutParams) lineartitle.getLayoutParams();
				lptitle.height = (int)(r.getDimension(R.dimen.reg_account_hight) * heightSpec);
				lptitle.topMargin = (int)(r.getDimension(R.dimen.reg_account_margintop) * heightSpec);
				lineartitle.setLayoutParams(lptitle);
				
				TextView acctext = (TextView)findViewById(R.id.acctext);
				LinearLayout.LayoutParams lpacct = (LinearLayout.LayoutParams) acctext.getLayoutParams();
				lpacct.leftMargin = (int)(r.getDimension(R.dimen.reg_title_left) * widthSpec);
				if (width >= 720) {
					acctext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 48);
				}
				if (width >= 480 && width < 720) {
					acctext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 32);
				}
				LinearLayout.LayoutParams acceditParm = (LinearLayout.LayoutParams)accEdit.getLayoutParams();
				acceditParm.width = (int)(r.getDimension(R.dimen.reg_account_edit_width) * widthSpec);
				acceditParm.height = (int)(r.getDimension(R.dimen.reg_account_edit_height) * heightSpec);
				// A fixed 5 px right margin, not scaled like the other values.
				acceditParm.rightMargin = 5;
				accEdit.setLayoutParams(acceditParm);
			}
			
			{
				LinearLayout linearsms = (LinearLayout)findViewById(R.id.linearsms);
				LinearLayout.LayoutParams lpsms = (LinearLayout.LayoutParams) linearsms.getLayoutParams();
				lpsms.height = (int)(r.getDimension(R.dimen.reg_sms_height) * heightSpec);
				lpsms.topMargin = (int)(r.getDimension(R.dimen.reg_sms_margintop) * heightSpec);
				linearsms.setLayoutParams(lpsms);
				
				TextView smstext = (TextView)findViewById(R.id.smstext);
				LinearLayout.LayoutParams lpsmstxt = (LinearLayout.LayoutParams) smstext.getLayoutParams();
				lpsmstxt.leftMargin = (int)(r.getDimension(R.dimen.reg_title_left) * widthSpec);
				if (width >= 720) {
					smstext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 48);
				}
				if (width >= 480 && width < 720) {
					smstext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 32);
				}
				LinearLayout.LayoutParams lpsmsedit = (LinearLayout.LayoutParams) smsEdit.getLayoutParams();
				lpsmsedit.width = (int)(r.getDimension(R.dimen.reg_sms_edit_width) * widthSpec);
				lpsmsedit.height = (int)(r.getDimension(R.dimen.reg_sms_edit_height) * heightSpec);
				smsEdit.setLayoutParams(lpsmsedit);
				
				LinearLayout.LayoutParams lpsmsbtn = (LinearLayout.LayoutParams) smsButton.getLayoutParams();
				lpsmsbtn.width = (int)(r.getDimension(R.dimen.reg_sms_button_width) * widthSpec);
				lpsmsbtn.height = (int)(r.getDimension(R.dimen.reg_sms_button_height) * heightSpec);
				smsButton.setLayoutParams(lpsmsbtn);
				// The SMS button's text bands are 32 and 24 px, smaller than the 48 and 32 px used
				// for the labels.
				if (width >= 720) {
					smsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 32);
				}
				if (width >= 480 && width < 720) {
					smsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 24);
				}
			}
			
			{
				LinearLayout linearpass = (LinearLayout)findViewById(R.id.linearpass);
				LinearLayout.LayoutParams lppass = (LinearLayout.LayoutParams) linearpass.getLayoutParams();
				// The password and verify rows reuse the account row's height dimension and the
				// SMS row's top margin.
				lppass.height = (int)(r.getDimension(R.dimen.reg_account_hight) * heightSpec);
				lppass.topMargin = (int)(r.getDimension(R.dimen.reg_sms_margintop) * heightSpec);
				linearpass.setLayoutParams(lppass);
				
				TextView passtext = (TextView)findViewById(R.id.passtext);
				LinearLayout.LayoutParams lppwdtxt = (LinearLayout.LayoutParams) passtext.getLayoutParams();
				lppwdtxt.leftMargin = (int)(r.getDimension(R.dimen.reg_title_left) * widthSpec);
				if (width >= 720) {
					passtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 48);
				}
				if (width >= 480 && width < 720) {
					passtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 32);
				}
				LinearLayout.LayoutParams lppwdedit = (LinearLayout.LayoutParams) passEdit.getLayoutParams();
				lppwdedit.width = (int)(r.getDimension(R.dimen.reg_account_edit_width) * widthSpec);
				lppwdedit.height = (int)(r.getDimension(R.dimen.reg_account_edit_height) * heightSpec);
				lppwdedit.rightMargin = 5;
				passEdit.setLayoutParams(lppwdedit);
			}
			
			{
				LinearLayout linearverfy = (LinearLayout)findViewById(R.id.linearverfypwd);
				LinearLayout.LayoutParams lpfy = (LinearLayout.LayoutParams) linearverfy.getLayoutParams();
				lpfy.height = (int)(r.getDimension(R.dimen.reg_account_hight) * heightSpec);
				lpfy.topMargin = (int)(r.getDimension(R.dimen.reg_sms_margintop) * heightSpec);
				linearverfy.setLayoutParams(lpfy);
				
				TextView verfytext = (TextView)findViewById(R.id.verfypwdtxt);
				LinearLayout.LayoutParams lpfypwdtxt = (LinearLayout.LayoutParams) verfytext.getLayoutParams();
				lpfypwdtxt.leftMargin = (int)(r.getDimension(R.dimen.reg_title_left) * widthSpec);
				if (width >= 720) {
					verfytext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 48);
				}
				if (width >= 480 && width < 720) {
					verfytext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 32);
				}
				LinearLayout.LayoutParams lpfyedit = (LinearLayout.LayoutParams) rePassEdit.getLayoutParams();
				lpfyedit.width = (int)(r.getDimension(R.dimen.reg_account_edit_width) * widthSpec);
				lpfyedit.height = (int)(r.getDimension(R.dimen.reg_account_edit_height) * heightSpec);
				lpfyedit.rightMargin = 5;
				rePassEdit.setLayoutParams(lpfyedit);
			}
			
			{
				LinearLayout linearreg = (LinearLayout)findViewById(R.id.reglinear);
				LinearLayout.LayoutParams lpreg = (LinearLayout.LayoutParams) linearreg.getLayoutParams();
				// The row and the register button share reg_button_height, both scaled by the same
				// factor.
				lpreg.height = (int)(r.getDimension(R.dimen.reg_button_height) * heightSpec);
				lpreg.topMargin = (int)(r.getDimension(R.dimen.reg_btn_margin_top) * heightSpec);
				linearreg.setLayoutParams(lpreg);
				
				LinearLayout.LayoutParams lpregbtn = (LinearLayout.LayoutParams) regButton.getLayoutParams();
				lpregbtn.width = (int)(r.getDimension(R.dimen.reg_button_width) * widthSpec);
				lpregbtn.height = (int)(r.getDimension(R.dimen.reg_button_height) * heightSpec);
				lpregbtn.leftMargin = (int)(r.getDimension(R.dimen.reg_button_marginletf) * widthSpec);
				regButton.setLayoutParams(lpregbtn);
				if (width >= 720) {
					regButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 48);
				}
				if (width >= 480 && width < 720) {
					regButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 32);
				}
			}
		}
	}

	@Override
	public void show() {
		// adjustView runs after super.show, so the scaling is reapplied each time the dialog
		// opens, using views bound at construction.
		super.show();
		adjustView();
	}
}
