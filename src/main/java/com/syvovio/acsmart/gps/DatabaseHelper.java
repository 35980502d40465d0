/*
 * SQLite helper for arr.db at version 1, with one table arr holding serial number, mode,
 * temperature and wind speed as text columns. onCreate runs only when the file is first created,
 * and onUpgrade is empty.
 */
package com.syvovio.acsmart.gps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{	
	
	static final String name = "arr.db";
	static int dbVersion = 1; //////定义一个静态的数据库版本号
	
	public DatabaseHelper(Context context) {
		// 实例化的时候需要传入当前的context，数据库名字，然后cursor是一个可选的参数。
		super(context, name, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {//该方法在系统第一次创建SQLite数据库的时候回调
		String sql = "create table if not exists arr(sn varchar(30), mode varchar(10), temperature varchar(10), windSpeed varchar(10))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
