/*
 * Handles clicks for one row of the message list. The left button starts a phone call. Any other
 * view deletes that row's message from `centermessage` by its id and then asks the observer to
 * refresh at the row's position. The position, id and context are fixed per row when the listener
 * is built.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import com.syvovio.acsmart.air.page1.R;

public class ClickListener implements View.OnClickListener {
	private static final String Tag = "ClickListener";
	private Context mcontext;
	private String id;
	private int position;
	private MessageListViewAdapter.Iobserver iobserver;

	public ClickListener(int position, String id, Context mcontext,
			MessageListViewAdapter.Iobserver iobserver) {

		this.position = position;
		this.id = id;
		this.mcontext = mcontext;
		this.iobserver = iobserver;
	}

	@Override
	public void onClick(View v) {
		// Any view other than `button_left` is treated as delete.
		if (v.getId() == R.id.button_left) {
			calltel();
		} else {
			changemsg(position);
		}

	}

	// call the phone
	private void calltel() {
		// `ACTION_CALL` dials straight away instead of opening the dialer, so the app needs the
		// `CALL_PHONE` permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:4000000000"));
		mcontext.startActivity(callIntent);
	}

	// delete this message from the database
	public void deletelastmsg() {
		SQLiteDatabase dbData = null;
		String DELETE_DATA;
		try {
			MySQLiteOpenHelper sqlhelper = new MySQLiteOpenHelper(mcontext);
			dbData = sqlhelper.getWritableDatabase();
			DELETE_DATA = "DELETE FROM centermessage WHERE id=?";
			// The id is bound as a parameter. If no row matches, nothing is deleted and no error
			// is raised.
			dbData.execSQL(DELETE_DATA, new Object[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// `dbData` stays null if opening the database failed, hence the check before closing.
			if (dbData != null && dbData.isOpen()) {
				dbData.close();
			}
		}
	}

	// delete the message and refresh the list
	private void changemsg(int position) {

		deletelastmsg();

		// Runs even when the delete failed, because `deletelastmsg` catches its own exceptions.
		iobserver.updateUI(position);
	}

}
