/*
 * Keeps a local SQLite table, groups, of device serial strings created by GroupsDBHelper, with
 * insert-if-absent, single and bulk delete, and a full read. Each public method opens its own
 * database handle from the shared helper and closes it before returning, so the calls do not
 * depend on one another's order. SQL errors are caught and printed, not thrown to callers.
 */
package com.syvovio.group;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syvovio.acsmart.air.util.UtilLog;

import java.util.ArrayList;
import java.util.List;

public class GroupDB {
	private GroupsDBHelper dbHelper;
	
	public GroupDB(Context context)
	{
		dbHelper = new GroupsDBHelper(context);
	}
	
	/**
	 * Inserts only when getSN reports no matching row, so this method never adds the same serial
	 * twice; if the lookup itself fails, getSN gives false and nothing is inserted.
	 */
	public boolean insertSN(String sn)
	{
		UtilLog.d("devlog", "GroupDB insertSN invoked!");
			boolean result = getSN(sn);
			boolean ok = true;
			
		UtilLog.d("devlog", "GroupDB insertSN result:"+result);
		if(result)
		{
			SQLiteDatabase db = null;
			try{
				db = dbHelper.getWritableDatabase();
				String sql = "insert into groups(sn) values(?)";
				Object[] params = {sn};
				db.execSQL(sql, params);
			}catch(SQLException e)
			{
				e.printStackTrace();
			}finally
			{
				if(db!=null)
					db.close();
			}
		}
	return ok;
	}
	
	/**
	 * Removes every row whose sn equals the argument, so all duplicates go in one statement.
	 */
	public void deleteSN(String sn)
	{
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			String sql = "delete from groups where sn=?";
			Object[] params = {sn};
			db.execSQL(sql, params);
		}catch(SQLException e)
		{
			e.printStackTrace();
		}finally
		{
			if(db!=null)
				db.close();
		}
	}
	
	public void deleteAll()
	{
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			String sql = "delete from groups";
			db.execSQL(sql);
			UtilLog.d("devlog", "GroupDB deleteAll invoked!!");
		}catch(SQLException e)
		{
			e.printStackTrace();
		}finally
		{
			// close sits in its own try so that a failure while closing is printed and does not
			// escape.
			try {
				if(db!=null)
					db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

//检查SN是否存在
	private boolean getSN(String sn)
	{	UtilLog.d("devlog", "GroupDB getSN invoked!");
		// The sense is inverted: true means no row matched, and it stays false when the query
		// throws.
		boolean result = false;
		SQLiteDatabase db=null;
		Cursor cursor = null;
		try{
			UtilLog.d("devlog", "GroupDB db");
			db = dbHelper.getReadableDatabase();
			String sql = "select * from groups where sn=?";
			UtilLog.d("devlog", "GroupDB sql");
			cursor = db.rawQuery(sql, new String[]{sn});
			UtilLog.d("devlog", "GroupDB cursor");
			if(cursor.moveToFirst())
			{
				result = false;
			}else{
				result = true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			UtilLog.d("devlog", "GroupDB getSN exception!");
		}finally{
			if (cursor != null) {  
	            cursor.close();  
	        }  
	        if (db != null) {  
	            db.close();  
	        }  
		}
		return result;
	}

	/**
	 * Reads the sn column from every row; an empty table gives an empty list, and a query that
	 * fails partway returns the rows read before the failure.
	 */
	public List<String> getSns()
	{
		List<String> list = new ArrayList<String>();
		String sql = "select * from groups";
		SQLiteDatabase db =  dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor =  db.rawQuery(sql, new String[]{});
			while(cursor!=null && cursor.moveToNext())
			{
				String sn = cursor.getString(cursor.getColumnIndex("sn"));
				UtilLog.d("devlog", "GroupDB getsns sn:"+sn);
				list.add(sn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
				db.close();
			}
		}
		return list;
	}
}
