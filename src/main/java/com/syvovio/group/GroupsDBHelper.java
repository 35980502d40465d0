/*
 * Creates and opens group.db at version 1, with a single-column groups table that holds serials of
 * up to 30 characters.
 */
package com.syvovio.group;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupsDBHelper extends SQLiteOpenHelper {
	
	static final String name = "group.db";
	static int dbVersion = 1;

	public GroupsDBHelper(Context context) {
		super(context, name, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate only when the database file is first made, and "if not
		// exists" keeps a repeated run from failing.
		String sql = "create table if not exists groups(sn varchar(30))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
