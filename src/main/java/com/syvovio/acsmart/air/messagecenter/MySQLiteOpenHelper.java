/*
 * Opens CenterMessage.db at version 1 and creates the single centermessage table, whose column
 * names match the ones MessageListViewAdapter queries. Every column except id and mode is stored
 * as text.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper{
	public final static String TABLE_NAME="centermessage";
	public final static String ID="id";
	public final static String DATABASE_CREATE="CREATE TABLE centermessage (id int,sn text,title text,info text,img1 text,img3 text,code text,errType text,time text,mode int)";
	public final static int VERSION=1;
	public final static String DATABASE_NAME="CenterMessage.db";
	public MySQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
}

	@Override
	public void onCreate(SQLiteDatabase db) {
	// The local string repeats the DATABASE_CREATE constant word for word.
	String DATABASE_CREATE="CREATE TABLE centermessage (id int,sn text,title text,info text,img1 text,img3 text,code text,errType text,time text,mode int)";
		db.execSQL(DATABASE_CREATE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when VERSION is raised above the stored version, and it runs the CREATE TABLE
		// statement again without dropping the existing table.
		onCreate(db);
	}
}
