/*
 * An abstract base for the infrared control screens that installs a custom title bar, registers
 * the resumed screen as the XMPP status observer, and runs a two-dialog phone-binding flow.
 * showDialogBindPhone stores the caller's handler, and its confirm button posts BIND_PHONE to
 * refreshHandler, which opens the number-entry dialog. A valid number is kept in phoneNo, and
 * BIND_PHONE_CONFIRM starts bindPhoneTask, which reports 101 on success or 100 on failure to the
 * caller's handler. A cancel in either dialog also reports 100. When updateStatus reports that the
 * device in ACDataEngine.mStatus.from went offline, SN_OFFLINE shows a blocking dialog that
 * returns to DevList.
 */
package com.syvovio.acsmart.air.page1;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.air.widget.SlipButton;

/**
 * name：红外控制中转类页面（绑定手机，设备不在线、手机绑定成功等关于网络控制）
 */
public abstract class InfraredBaseActivity extends BaseActivity implements XMPPObserver {

	/**
	 * Message codes understood by refreshHandler; BIND_PHONE opens the number-entry dialog.
	 */
	private static final int BIND_PHONE = 1001;
	// 手机已输入，确认是否绑定消息
	private static final int BIND_PHONE_CONFIRM = 1002;
	// 设备离线
	private static final int SN_OFFLINE = 65554;
	/**
	 * Title views come from the title_infrared layout and stay null until initTitle runs in
	 * onCreate.
	 */
	public TextView titleTextView;
	//退出
	public ImageView back_exit;
	//全屏设置按钮
	public SlipButton switch_view;
	//绑定用的手机号码
	protected String phoneNo;
	/**
	 * Caller's handler, set by showDialogBindPhone and used by both dialogs and the bind task, so
	 * that method must run before any of them.
	 */
	private Handler bindPhoneHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request has to come before the subclass sets its content view, and
		// setFeatureInt has to come after it, which fixes the order of these calls.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		initContentView();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_infrared);
		// Runs after setFeatureInt because the title views belong to the layout installed there.
		initTitle();
	}

	private void initTitle() {
		titleTextView = (TextView) findViewById(R.id.title_infread);
		back_exit = (ImageView) findViewById(R.id.title_back_exit);
		switch_view = (SlipButton) findViewById(R.id.switch_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A static field, so whichever screen resumed last receives updateStatus callbacks.
		XmppControl.observer = this;
	}

	public void showDialogExitNoNetwork(String msg) {
		try {
			UtilLog.i("zhubo", "showDialogExitNoNet---");
			Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.setTitle(getString(R.string.share_remind)).setMessage(msg).setCancelable(false)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							UtilLog.i("zhubo", "cancel_dialog2--");
						}
					}).setPositiveButton(getString(R.string.share_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setClass(InfraredBaseActivity.this, DevList.class);
							// If DevList is already in the back stack, the screens above it are
							// removed instead of a second copy being stacked.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							InfraredBaseActivity.this.startActivity(intent);
							InfraredBaseActivity.this.finish();
						}
					}).create();
			// Together with the builder flag, this leaves the positive button as the only way to
			// leave the dialog.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			UtilLog.i("zhubo", "showDialogExitNoNet---isShowing:" + dialog.isShowing());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subclasses set their content view here; onCreate calls it between the window-feature request
	 * and the title setup.
	 */
	public abstract void initContentView();

	@SuppressWarnings("deprecation")
	public void showDialogBindPhone(final Handler handler) {

		// Stored before the dialog is shown, so the cancel button and the later bind task have a
		// target to report to.
		this.bindPhoneHandler = handler;
		try {
			Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.setMessage(getString(R.string.unbind_phone))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.share_confirm), new DialogInterface.OnClickListener() {
						@SuppressLint("ShowToast")
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// Posts BIND_PHONE rather than calling bindPhoneDialog directly, so
							// the input dialog opens on a later handler pass after this one has
							// been dismissed.
							refreshHandler.sendEmptyMessage(BIND_PHONE);
						}
					})
					.setNegativeButton(getString(R.string.share_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// 不绑定，通知调用方
							bindPhoneHandler.sendEmptyMessage(100);
						}
					}).create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindPhoneDialog() {
		Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.creat_acgroup, null);
		builder.setView(view);
		final EditText bindPhoneStr = (EditText) view.findViewById(R.id.add_acgroup);
		builder.setTitle(getString(R.string.input_bind_phone_num));
		builder.setCancelable(false);
		final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String phone = bindPhoneStr.getText().toString();
				// An empty or invalid number only shows a toast, and the dialog stays open so the
				// user can correct it.
				if (!TextUtils.isEmpty(phone)) {
					if (UtilTools.isMobileNo(phone)) {
						dialog.dismiss();
						phoneNo = phone;
						refreshHandler.sendEmptyMessage(BIND_PHONE_CONFIRM);
					} else {
						Toast.makeText(InfraredBaseActivity.this, getString(R.string.not_yet_phone_num), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(InfraredBaseActivity.this, getString(R.string.phone_num_cannot_null), Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		builder.setPositiveButton(getString(R.string.share_confirm), confirmListener);
		builder.setNegativeButton(getString(R.string.share_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				bindPhoneHandler.sendEmptyMessage(100);
			}
		});
		// The buttons exist only after show. Replacing the positive button's view listener stops
		// the dialog from closing automatically, so only a valid number dismisses it.
		final AlertDialog inputDialog = builder.show();
		inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmListener.onClick(inputDialog, AlertDialog.BUTTON_POSITIVE);
			}
		});
	}

	/**
	 * Bound to the thread that constructs the activity, so every dialog is opened there; unknown
	 * codes are ignored.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case BIND_PHONE:
					bindPhoneDialog();
					break;
				case BIND_PHONE_CONFIRM:
					bindPhoneTask();
					break;
				case SN_OFFLINE:
					showDialogExitNoNetwork(getString(R.string.dev_offline));
					break;
			}
		}
	};

	// 绑定手机
	protected void bindPhoneTask() {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this, getString(R.string.set_and_wait_minute));
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				// Sends the bind request for the logged-in user with the number saved by the input
				// dialog.
				String ret = ACDataEngine.mApp.bindPhone(ACDataEngine.mUserName, phoneNo);
				return ret;
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			public void uiCallback(String ret) {
				try {
					// Success needs a non-empty reply that contains "done" anywhere, so "done" and
					// "task done" succeed, while null, "" or "error" report 100.
					if (!TextUtils.isEmpty(ret)
							&& ret.contains("done")) {
						Toast.makeText(InfraredBaseActivity.this, getString(R.string.bind_phone_success), Toast.LENGTH_SHORT)
								.show();
						bindPhoneHandler.sendEmptyMessage(101);
					} else {
						Toast.makeText(InfraredBaseActivity.this, getString(R.string.bind_phone_fail), Toast.LENGTH_SHORT).show();
						bindPhoneHandler.sendEmptyMessage(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	@Override
	public void updateStatus(String from, boolean offline) {

		UtilLog.d("Hompage updateStatus offline=" + offline);
		// Only offline reports are handled; online reports are logged and dropped.
		if (offline) {

			UtilLog.d("Hompage updateStatus offline=" + offline + " sn=" + from
					+ " is eqaul ?Application.mStatus.from=" + ACDataEngine.mStatus.from);
			// 设备下线
			if ("reinstantstatus".equals(ACDataEngine.mStatus.msgtype)) {
				if (from.equals(ACDataEngine.mStatus.from)) {
					UtilLog.d("Hompage updateStatus reinstantstatus sn equls");
					// The offline dialog is shown from refreshHandler rather than from this
					// callback.
					Message message = new Message();
					message.what = SN_OFFLINE;
					refreshHandler.sendMessage(message);
				}
			} else if ("reportstatus".equals(ACDataEngine.mStatus.msgtype)) {
				UtilLog.d("Hompage updateStatus reportstatus sn equls");
				if (from.equals(ACDataEngine.mStatus.from)) {
					Message message = new Message();
					message.what = SN_OFFLINE;
					refreshHandler.sendMessage(message);
				}
			}
		}

	}
}
