/*
 * Ends an arrival run and shows a reminder dialog. It cancels notification 0, the success notice
 * from MyService, and stops that service along with its location client. It also reopens the
 * trigger gate and clears the "mode" key. The dialog's btn_arr_out leads back to DevList.
 */
package com.syvovio.acsmart.gps;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.R;

public class SetTimeActivity extends Activity implements View.OnClickListener{
	private NotificationManager manager;
	private Button btn_immediate, btn_arr_out;
	private Dialog dialog;
	private SharedPreferences share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange);
		showRemindDialog();
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(0);
		// A tap after the process has ended finds no client: tracking stopped with that process.
		if (MyService.client != null) {
			MyService.client.stop(); 
		}
		MyService.isPushMsg =true;
		this.getApplicationContext().stopService(new Intent(this, MyService.class));
		this.getApplicationContext().getSharedPreferences("arrlist", MODE_PRIVATE).edit().remove("mode").commit();
		// Assigned after the dialog is shown; clicks are only dispatched after onCreate returns,
		// so onClick sees it set.
		share = getApplicationContext().getSharedPreferences("arrlist", MODE_PRIVATE);
	}
	private void showRemindDialog() {
		dialog = new Dialog(this, R.style.myStyle);
		dialog.setContentView(R.layout.remind);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		btn_immediate = (Button) dialog.findViewById(R.id.btn_immediate);
		btn_arr_out = (Button) dialog.findViewById(R.id.btn_arr_out);
		btn_immediate.setOnClickListener(this);
		btn_arr_out.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_arr_out:
			Intent i = new Intent(this, DevList.class);
			// Clears activities above an existing DevList instead of stacking a new one on top.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Stores "toggle" under "badge" in the same "arrlist" preferences before leaving.
			share.edit().putString("badge", "toggle").commit();
			startActivity(i);
			this.finish();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, DevList.class));
		this.finish();
	}
}
