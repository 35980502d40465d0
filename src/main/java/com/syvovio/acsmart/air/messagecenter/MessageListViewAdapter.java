/*
 * Loads message-center rows from the local SQLite table into a list of string maps and binds each
 * map to a list item showing a title, a time, an info text and buttons. The constructor fills the
 * list through getData, and readData returns rows only when ACDataEngine.mMode is 1, so in any
 * other mode the list stays empty. Both item buttons lead back to delete with their row position.
 * In mode 1, delete starts an asynchronous server delete, chosen by errType. In every mode it then
 * removes the row from the in-memory list and refreshes the view. The SQLite table itself is never
 * changed here.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListViewAdapter extends BaseAdapter {
	/**
	 * Stays null until the constructor calls getData, and getCount, getItem and getView all assume
	 * it is set. Rows are kept in "id asc" order, and a view position is a direct index into this
	 * list.
	 */
	private List<Map<String, Object>> data = null;
	private Context context;
	private LayoutInflater mInflater;
	private final static String Tag="MessageListViewAdapter";

	/**
	 * The database is read synchronously on the calling thread, before the adapter is first used.
	 */
	public MessageListViewAdapter(Context con) {
		context = con;
		mInflater = LayoutInflater.from(context);
		getData();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView keeps its ViewHolder in its tag, so the findViewById lookups run only
	 * once per inflated view. Every row is rebound on each call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.message_center_listview_item, null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title);
			holder.updatetimeTV = (TextView) convertView
					.findViewById(R.id.updatetime);
			holder.infoTextView = (TextView) convertView.findViewById(R.id.info);
			holder.buttonLeft = (Button) convertView
					.findViewById(R.id.button_left);
			holder.buttonRight = (Button) convertView
					.findViewById(R.id.button_right);
			holder.buttonclearupdata=(Button) convertView
					.findViewById(R.id.clean_upgrade_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every value was read from the cursor as a string, and a NULL column gives a null value.
		Map<String, Object> itemMap = data.get(position);
		holder.titleTextView.setText((String) itemMap.get("title"));
		holder.updatetimeTV
				.setText(itemMap.get("time")==null?"":itemMap.get("time").toString());
		holder.infoTextView.setText((String) itemMap.get("info"));

		// img1 holds a drawable resource id as text, and a null img1 counts as -1. For example,
		// "2130837504" becomes that background and shows the left button, while null hides it and
		// shows the clear/upgrade button instead. Text that is not numeric throws
		// NumberFormatException.
		if (Integer.parseInt(itemMap.get("img1")==null?"-1":itemMap.get("img1").toString()) != -1) {
			holder.buttonLeft.setBackgroundResource(Integer.parseInt(itemMap
					.get("img1").toString()));
			holder.buttonLeft.setVisibility(View.VISIBLE);
			holder.buttonclearupdata.setVisibility(View.GONE);
		} else {
			holder.buttonLeft.setVisibility(View.GONE);
			holder.buttonclearupdata.setVisibility(View.VISIBLE);
			// Only code 49 and code 111 set a label. For any other code the button keeps whatever
			// text it already had, which on a recycled view may come from an earlier row.
			if(Integer.parseInt(itemMap.get("code")==null?"-1":itemMap.get("code").toString())==49){
				Log.i(Tag, "display text"+":"+context.getString(R.string.chu_cheng));
				holder.buttonclearupdata.setText(context.getString(R.string.message_chu_chen));
			}
			else if(Integer.parseInt(itemMap.get("code")==null?"-1":itemMap.get("code").toString())==111){
				Log.i(Tag, "display text");
				holder.buttonclearupdata.setText(context.getString(R.string.sheng_ji));
			}
		}

		// When img3 is null the right button's background is not touched, so a recycled view keeps
		// its earlier background.
		if (itemMap.get("img3") != null) {
			holder.buttonRight.setBackgroundResource(Integer.parseInt(itemMap
					.get("img3").toString()));
		}

		// A null id is passed as "-1". The observer given to the listener calls delete with the
		// position captured when this row was bound.
		holder.buttonLeft.setOnClickListener(new ClickListener(position,
				itemMap.get("id")==null?"-1":itemMap.get("id").toString(), context, new Iobserver() {
					@Override
					public void updateUI(int position) {
						delete(position);
					}
				}));
		holder.buttonRight.setOnClickListener(new ClickListener(position,
				itemMap.get("id")==null?"-1":itemMap.get("id").toString(), context, new Iobserver() {

					@Override
					public void updateUI(int position) {
						delete(position);
					}
				}));
		Log.v("getview", "getviewgetviewgetview");

		return convertView;
	}

	class ViewHolder {
		TextView titleTextView;
		TextView updatetimeTV;
		TextView infoTextView;
		Button buttonLeft;
		Button buttonRight;
		Button buttonclearupdata;
	}

	/**
	 * The old list is cleared before it is replaced, so any caller that still holds the earlier
	 * returned reference sees it empty.
	 */
	public List<Map<String, Object>> getData() {
		if(data!=null){
			data.clear();
		}
		data = readData();
		return data;
	}

	/**
	 * The position must be a valid index into data, and an index out of range throws. The server
	 * is called only in mode 1, but the local row is removed in every mode.
	 */
	public void delete(int position) {
		String id="";
		if (ACDataEngine.mMode == 1) {
			if (data.get(position).get("id") != null) {
				id = data.get(position).get("id").toString();
			}
			UtilLog.e("devtag", "delete message id="+id);
			// these message types are deleted from the reminders instead of the fault list
			String strmsg = "ac0x0551,ac0x0553,ac0x0547";
			// This is a substring test against the comma-joined string. For example, errType
			// "ac0x0553" matches and goes to deleteMsgRemind, while "ac0x0600" goes to delMesg.
			if(data.get(position) != null && data.get(position).get("errType")!=null && strmsg.contains(data.get(position).get("errType").toString()))
			{
				deleteMsgRemind(position,id);
			}
			else
				delMesg(position,id);
		}

		UtilLog.e("devtag", "delete list size="+data.size());
		// Removing a row shifts every later row down by one, and notifyDataSetChanged makes the
		// list rebind its views, and so their listeners, with the new positions.
		data.remove(position);
		this.notifyDataSetChanged();
	}
	/**
	 * The id is parsed to an int inside the background work, so an empty id, which is what delete
	 * passes when the row has no id, throws there. The callback ignores the result.
	 */
	private void deleteMsgRemind(final int position,final String idString)
	{
		AsyncTaskControl asyncTaskControl=new AsyncTaskControl(context,null);

		AsyncTaskControl.IAirControl icontrol=new AsyncTaskControl.IAirControl(){
			@Override
			public String airControl() {
				int id=Integer.parseInt(idString);
				ACDataEngine.mWebservice.deleteMsgRemind(id);
				return null;
			}
		};
		AsyncTaskControl.IUiCallback iCallback= new AsyncTaskControl.IUiCallback(){
			@Override
			public void uiCallback(String ret) {
			}};
			asyncTaskControl.execute(icontrol, iCallback);
	}
	/**
	 * Passes the id string unchanged to the fault-list delete. The callback does nothing with the
	 * result.
	 */
	public void delMesg(final int position ,final String id){
		AsyncTaskControl asyncTaskControl=new AsyncTaskControl(context,null);

    	AsyncTaskControl.IAirControl icontrol=new AsyncTaskControl.IAirControl(){

			@Override
			public String airControl() {
				ACDataEngine.mWebservice.delACFaultList(id);
				return null;
			}
    	};
    	AsyncTaskControl.IUiCallback iCallback= new AsyncTaskControl.IUiCallback(){
			@Override
			public void uiCallback(String ret) {
			}};
    	asyncTaskControl.execute(icontrol, iCallback);
	}
	/**
	 * Callback that a ClickListener is given so it can report a position back to the adapter.
	 */
	public interface Iobserver {
		void updateUI(int position);
	}

	 /**
	  * Opens a new helper for each call and queries the rows whose sn equals the current device
	  * serial. The mode column is read but never put into the map. Any exception is printed and
	  * the rows read so far are returned. The cursor, helper and database are closed in finally on
	  * every path.
	  */
	 private List<Map<String, Object>> readData() {
		List<Map<String, Object>> readlist = new ArrayList<Map<String, Object>>();
		Cursor cur = null;
		MySQLiteOpenHelper sqlhelper = null;
		SQLiteDatabase mysql = null;
		try {
			sqlhelper = new MySQLiteOpenHelper(context);
			mysql = sqlhelper.getReadableDatabase();
			// 指定列名
			String[] col = { "id", "sn", "title", "info", "img1", "img3",
					"code","errType", "time", "mode" };

			if (ACDataEngine.mMode == 1) {
				// The serial comes from the single remote AC's acsn, and the query is run only in
				// remote mode.
				String sn=ACDataEngine.getSingleAc().controlAcWeb.acsn;
				cur = mysql.query("centermessage",
						col, 
						"sn=?", new String[] { String.valueOf(sn) }, null, null,"id asc");
				while (cur!=null&&cur.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					String id = cur.getString(cur.getColumnIndex(col[0]));
					String sn1 = cur.getString(cur.getColumnIndex(col[1]));
					String title = cur.getString(cur.getColumnIndex(col[2]));
					String info = cur.getString(cur.getColumnIndex(col[3]));
					String img1 = cur.getString(cur.getColumnIndex(col[4]));
					String img3 = cur.getString(cur.getColumnIndex(col[5]));
					String code=cur.getString(cur.getColumnIndex(col[6]));
					String errType = cur.getString(cur.getColumnIndex(col[7]));
					String time = cur.getString(cur.getColumnIndex(col[8]));
					String mode = cur.getString(cur.getColumnIndex(col[9]));
					map.put(col[0], id);
					map.put(col[1], sn1);
					map.put(col[2], title);
					map.put(col[3], info);
					map.put(col[4], img1);
					map.put(col[5], img3);
					map.put(col[6], code);
					map.put(col[7], errType);
					map.put(col[8], time);
					readlist.add(map);
				}
			} else {
				 String sn=ACDataEngine.getSingleAc().sn;
				 // The list is returned empty here, and the finally block still runs and closes
				 // the helper.
				 return readlist;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
			if (sqlhelper != null) {
				sqlhelper.close();
			}
			if (mysql != null) {
				mysql.close();
			}
		}
		// Logs the whole content of every row, not just the row count.
		UtilLog.e("devtag", "readlist size="+readlist.toString());
		return readlist;
	}

}
