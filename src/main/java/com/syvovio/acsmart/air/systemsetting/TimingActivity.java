/*
 * Timer screen for scheduled power on and off. onCreate prepares a progress dialog, hands it to
 * the application and sets the layout through TitleBar. It then asks the single AC for its info,
 * passing this activity's handler. The list is built only when that handler receives message 11.
 * Message 1 removes the application's runnable and closes the dialog; message 12 shows a
 * request-failure toast.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.BaseActivity;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.TitleBar;
import com.syvovio.acsmart.air.util.UtilLog;

/**
 * 定时开关机设置界面
 */
public class TimingActivity extends BaseActivity {
	/**
	 * Repeat flag sent with every power on and off time from TimingItemClick; being static, one
	 * value is shared by all instances and outlives the activity.
	 */
	public static byte TimeSetRepeat = 0;
	ListView listView;
	TimingListViewAdapter adapter;
	/** 加载时显示的进度对话框 */
	ProgressDialog pDialog;
	private AirApplication application;
	/**
	 * The no-argument Handler binds to the thread that builds the activity, so list setup and
	 * toasts run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Removes the application's pending runnable first, so it does not fire after this
				// message has already ended loading.
				application.getHandler().removeCallbacks(
						application.getRunnable());
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				break;
			case 11:
				initial();
				break;
			case 12:
				/** 发送请求失败 */
				Toast.makeText(TimingActivity.this,
						getString(R.string.request_failure), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.i("devA", "TimingActivity onCreate()");
		pDialog = new ProgressDialog(this);
		pDialog.setTitle(getString(R.string.timer_interface));
		pDialog.setMessage(getString(R.string.load_power_on_off_and_wait));
		application = (AirApplication) getApplication();
		application.setDialog(pDialog);
		new TitleBar(this, R.layout.timing_activity).initial();
		// The reply comes back later through handler, and the list views are wired only then, in
		// initial.
		ACDataEngine.getSingleAc().getAboutInfo(this, ACDataEngine.mMode,
				handler);
	}

	/**
	 * Gives the adapter this activity's handler and attaches TimingItemClick for row taps.
	 */
	private void initial() {
		adapter = new TimingListViewAdapter(TimingActivity.this);
		adapter.setmHandler(handler);
		listView = (ListView) this.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TimingItemClick(TimingActivity.this));
	}
}
