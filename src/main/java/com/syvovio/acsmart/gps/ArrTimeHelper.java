/*
 * SQLite helper for arrtime.db at version 1, with one table arrtime holding a sn column declared
 * varchar(30). onUpgrade is empty, so a version change alters nothing.
 */
package com.syvovio.acsmart.gps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArrTimeHelper extends SQLiteOpenHelper{

	static final String name = "arrtime.db";
	static final int dbVersion = 1;
	
	public ArrTimeHelper(Context context) {
		super(context, name, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists arrtime(sn varchar(30))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
