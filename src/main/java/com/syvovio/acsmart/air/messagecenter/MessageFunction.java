/*
 * Polls a web service for air-conditioner fault alarms and reminder messages, stores them in the
 * local SQLite table "centermessage", and refreshes the message-center list from that table.
 * Polling runs only when ACDataEngine.mMode is 1: timer threads fetch raw responses and hand them
 * to loadMsgHandler, which parses them on the handler's thread. Fault alarms pass through
 * updateData into savemessage, and reminders pass through the LOAD_CHILD_PROJECT branch into
 * saveNewMessage. The adapter and listView are shared by the timer setup and the handler, so
 * initPageMessage must run before anything that touches them; closeTimer stops the polling.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.webservice.json.cloud.AcFault;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneGetAcFaultsRes;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.HomeWidget;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MessageFunction {
	private static final int LOAD_ADMESSAGE_HANDLER = 0x1111;
	private static final int LOAD_MESSAGE_HANDLER = 0x1110;//故障告警
	private static final int LOAD_CHILD_PROJECT = 0x1112;//婴儿防骗提示
	private String msgType;
	private HomeWidget mHomeWidget;
	private MessageListViewAdapter adapter;
	/**
	 * Filled in the constructor after both timers are scheduled; the first fetch waits 5 seconds,
	 * and lookups index into this array.
	 */
	private String[] Msg_Err_Indoor_Str = null;//零件故障气泵室内机故障数组
	private String[] Msg_Err_Outside_Str = null;//零件故障气泵室外机故障数组
	private ListView listView;
	private Context mContext;

	
	/**
	 * Calls initPageMessage before getChildProjectNotice because the latter calls
	 * listView.setAdapter(adapter) in modes 0 and 2, and both fields are assigned in
	 * initPageMessage.
	 */
	public MessageFunction(Context context, HomeWidget home) {
		mContext = context;
		mHomeWidget = home;
		initPageMessage();
		getChildProjectNotice();
		Msg_Err_Indoor_Str = context.getResources().getStringArray(R.array.Msg_Err_Indoor_Str);//零件故障气泵室内机故障数组
		Msg_Err_Outside_Str = context.getResources().getStringArray(R.array.Msg_Err_Outside_Str);//零件故障气泵室外机故障数组
	}

	/** 
	 * 方法描述：室内机故障码
	 */
	public String get_err_indoor_func(int err){
		// Falls back to the decimal text of the code, so an unmatched code still shows a number;
		// for example, err 3 becomes entry index 2 when the array is longer than 3.
		String s=String.valueOf(err);
		int leng=Msg_Err_Indoor_Str.length;
		// Codes are 1-based, so err maps to array index err-1; zero and negative codes keep the
		// numeric text.
		if(err<leng&&err>0){
			s=Msg_Err_Indoor_Str[err-1];
		}else if(err==0x30){
			s=Msg_Err_Indoor_Str[6];		
		}
		return s;
	}
	
	/**
	 * 方法描述：室外故障码
	 */
	public String get_err_outside_func(int err){
		// Works like get_err_indoor_func but has no special case, so any code outside 1..length-1
		// is returned as its decimal text.
		String s=String.valueOf(err);
		int leng=Msg_Err_Outside_Str.length;
		if(err<leng&&err>0){
			s=Msg_Err_Outside_Str[err-1];		
		}		
		return s;
	}
	
	 /**
	  * 方法描述：查询布局文件的view，减少代码量
	 */
	private View findViewById(int id) { 
		return mHomeWidget.findViewById(id);
	}

	/**
	 * Parses a fault-list response, turns each indoor or outdoor fault into a row map, saves it,
	 * and reloads the adapter after each save. Synchronized with the two save methods on this
	 * instance.
	 */
	public synchronized void updateData(String ret) {
		try{
			Utils utils = new Utils();
			PhoneGetAcFaultsRes faults = utils.getPhoneGetAcFaultsRes(ret);
			// A null server or faults field throws here, and the outer catch drops the whole
			// response.
			LinkedList<AcFault> faultlist = faults.server.faults;
			UtilLog.e("msgdebug","load messeges done size="+faultlist.size());
			
			for (AcFault fault: faultlist) {
				UtilLog.e("msgdebug","load message updateData start");
				// Each fault has its own try, so one malformed entry is logged and skipped while
				// the rest are still processed.
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("message_id", fault.id);
					map.put("time", fault.crdate);
					// Every fault is filed under the currently controlled unit's serial number,
					// not a value from the response.
					map.put("sn", ACDataEngine.mControlSingleAc.controlAcWeb.acsn);
					map.put("errType", fault.faultcode);
					map.put("code", fault.faultvalue);
					
					UtilLog.e("msgdebug","load message updateData middle code="+fault.faultcode+" value="+fault.faultvalue);
					int errorType;
					int errorCode;
					// Hex and decimal forms both resolve to the same number; for example,
					// faultcode "0x534" becomes "534" parsed base 16 = 1332 = 0x534, and "1332"
					// parsed base 10 is also 1332. The value is parsed in the same base as the
					// code.
					if(fault.faultcode.contains("0x")){
						errorType = Integer.parseInt(fault.faultcode.replace("0x", ""),16);
						errorCode = Integer.parseInt(fault.faultvalue.replace("0x", ""),16);
					}else{
						errorType = Integer.parseInt(fault.faultcode);
						errorCode = Integer.parseInt(fault.faultvalue);
					}
					UtilLog.e("msgdebug","message center errorType="+errorType+"\t errorCode="+errorCode);
	                // Replaces the raw faultvalue string stored above with the parsed integer, so
	                // savemessage compares and stores "5" rather than "0x05".
	                map.put("code", errorCode);
					// Only fault types 0x534 and 0x535 produce messages; any other type reaches
					// the final else and is not saved.
					if(errorType == 0x534) { //室内机故障
						if (errorCode == 5) continue; //跳过故障码5
						map.put("title", mContext.getString(R.string.indoor_dev_error));
						
					    StringBuilder info = new StringBuilder();
		                info.append(mContext.getString(R.string.error_type)).append(get_err_indoor_func(errorCode));
						map.put("info", info.toString());
					} else if ( errorType == 0x535) { //室外机故障
						map.put("title", mContext.getString(R.string.outdoor_dev_error));
						
					    StringBuilder info = new StringBuilder();
		                info.append(mContext.getString(R.string.error_type)).append(get_err_outside_func(errorCode));
						map.put("info", info.toString());
					} else {
						continue;
					}
						
					// These drawable ids are stored as text in img1 and img3 by savemessage.
					map.put("img1",  R.drawable.call_selector);
					map.put("img3", R.drawable.delete_message_selector);
				    savemessage(map);
					// getData reloads the adapter after every saved fault, so the list already
					// reflects the database before the final setAdapter.
					adapter.getData();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					UtilLog.e("msgdebug","update data exception="+e.toString());
				}
			}
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with the no-arg constructor, so it is bound to the looper of the thread that built
	 * this object; timer threads use it to move responses onto that thread.
	 */
	Handler loadMsgHandler = new Handler() {
		@Override
		public void  handleMessage(Message msg){
			// Both message kinds carry the raw response string in obj; a null fault response is
			// ignored.
			String ret = (String)msg.obj;
			try {
				switch(msg.what) {
					case LOAD_MESSAGE_HANDLER:
						if(ret != null) {
							updateData(ret);
						}
						break;
						
					case LOAD_CHILD_PROJECT:		
						try {
							if(!TextUtils.isEmpty(ret)){
								Utils utils = new Utils();
								// Each InfrareMsgInfo becomes one row; as with faults, a failing
								// entry is caught and logged without stopping the loop.
								List<InfrareMsgInfo> infos = utils.getMsgRemindInfos(ret);
								if(infos != null){
									for (InfrareMsgInfo infrareMsgInfo : infos) {
										try {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("message_id",infrareMsgInfo.id);
											map.put("msgtype", infrareMsgInfo.msgtype);
											map.put("time", infrareMsgInfo.updatetime);
								            map.put("sn", infrareMsgInfo.sn);
                                            if(infrareMsgInfo.code!=null){
                                                map.put("errType", infrareMsgInfo.code);
                                            }
                                            // With a null code, temp stays empty and parseInt
                                            // throws, so that reminder is skipped by the catch
                                            // below.
                                            String temp = "";
	                                            if(infrareMsgInfo.code!=null){
                                            	// Strips the "ac0x" prefix when the code contains
                                            	// "ac", otherwise strips "0x"; for example, "ac0x1a"
                                            	// becomes "1a", which is 26 in base 16.
                                            	if(infrareMsgInfo.code.contains("ac")){
                                            		temp = infrareMsgInfo.code.replace("ac0x", "");
    											}else{
    												temp = infrareMsgInfo.code.replace("0x", "");
    											}
                                            }
	                                        int errorCode = Integer.parseInt(temp,16);
	                                        UtilLog.e("msgdebug","message center infrare "+"\t errorCode="+errorCode);
                                            map.put("code", errorCode);
                                            // The message type picks the title and text. For
                                            // "restrainer", the value "1", "2" or "0" picks one of
                                            // three texts; any other value leaves title and info
                                            // unset, and saveNewMessage stores them as empty
                                            // strings.
                                            if(infrareMsgInfo.msgtype.equals("rechildenprotect")){
									        	map.put("title", mContext.getString(R.string.smartcontrol_child_project));
									        	map.put("info", mContext.getString(R.string.baby_cheated));
                                            }else if (infrareMsgInfo.msgtype.equals("reautoairfresh")) {
                                            	map.put("title", mContext.getString(R.string.air_fresh_remind));
									        	map.put("info", mContext.getString(R.string.air_fresh_auto_open));
									        	
											}
                                            else if (infrareMsgInfo.msgtype.equals("restrainer")) {
												if(infrareMsgInfo.value.equals("1")){
	                                            	map.put("title", mContext.getString(R.string.filter_remind));
										        	map.put("info", mContext.getString(R.string.air_dusty_and_clean));
												}else if(infrareMsgInfo.value.equals("2")){
	                                            	map.put("title", mContext.getString(R.string.filter_remind));
										        	map.put("info", mContext.getString(R.string.air_dusty_and_clean2));
												}else if(infrareMsgInfo.value.equals("0")){
	                                            	map.put("title", mContext.getString(R.string.filter_remind));
										        	map.put("info", mContext.getString(R.string.air_dusty_and_clean3));
												}
                                            }
                                            map.put("img1",  R.drawable.call_selector);
                                            map.put("img3", R.drawable.delete_message_selector);
                                            saveNewMessage(map);
										} catch (Exception e) {
											e.printStackTrace();
											UtilLog.d("LOAD_CHILD_PROJECT e=" + e.toString());
										}
									}
								}
								// The adapter is reloaded once per response, after every reminder
								// has been saved.
								adapter.getData();
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/** 定时器 - 获取故障告警定时任务.*/
	private Timer mModeTimer;
	/** 定时器 - 获取红外告警定时任务.*/
	private Timer mInfrareTimer;

	/**
	 * Columns read by the table scan in savemessage and the lookup in isErrorTypeExists; the same
	 * names are written through ContentValues.
	 */
	private final String col[] ={"id","sn","title","info","img1",
	        "img3","code","errType","time","mode"};//数据库保存字段
	
	/** 方法描述：初始化页面，及操作.*/
	private void initPageMessage() {
		adapter = new MessageListViewAdapter(mContext);
		listView = (ListView) findViewById(R.id.list_message_center);
		final TextView messageTv = (TextView)findViewById(R.id.message_disable_image);
		
		// Mode 1 polls for faults: first fetch after 5 seconds, then every 60 seconds on the
		// mModeTimer thread. Modes 0 and 2 only show the disabled notice; other modes attach no
		// adapter.
		if(ACDataEngine.mMode == 1){		
			messageTv.setVisibility(View.GONE);
			mModeTimer = new Timer();
	        TimerTask timertask = new TimerTask() {
				@Override
				public void run() {
					try {
						// Runs on the timer thread, so the response is only posted to the handler;
						// parsing and UI updates happen in handleMessage.
						String ret = ACDataEngine.mWebservice.getACFaultList(ACDataEngine.mControlSingleAc.controlAcWeb.acsn, 3);
						UtilLog.e("msgdebug","return data："+ret);
						Message message=new Message();
						message.obj = ret;
						message.what = LOAD_MESSAGE_HANDLER;
						loadMsgHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						UtilLog.e("msgdebug","getACFaultList exception="+e.toString());
					}
				}			 
	        };
			mModeTimer.schedule(timertask, 5 * 1000, 60 * 1000);
			listView.setAdapter(adapter);			
		}else if (ACDataEngine.mMode == 0 ||
				ACDataEngine.mMode == 2) {
			listView.setAdapter(adapter);
            messageTv.setVisibility(View.VISIBLE);
		}

	}
	/**   
	  * @方法描述：选择婴儿防骗提示消息
	  */
	private void getChildProjectNotice() {
		// In mode 1, reminders are polled starting 15 seconds after construction and then every 60
		// seconds, offset from the 5-second start of the fault poll.
		if(ACDataEngine.mMode == 1){ 
			mInfrareTimer = new Timer();
			TimerTask timertask = new TimerTask() {
				@Override
				public void run() {				
					getChildProjectTask();
					}			 
				};
			mInfrareTimer.schedule(timertask,  15 * 1000, 60 * 1000);
		}else if (ACDataEngine.mMode == 0 ||
				ACDataEngine.mMode == 2) {
            listView.setAdapter(adapter);
		}
	}
	/**   
	* @方法描述：调用婴儿防骗提示接口
	*/
	private void getChildProjectTask() {
		// Sets msgType before scheduling, because MyTimerTask reads the field when it runs. Each
		// call creates a new one-shot Timer that fires 2 seconds later.
		if(ACDataEngine.mMode == 1){ 
			msgType = "rechildenprotect";
		      Timer timer = new Timer();   
		      MyTimerTask mytimertask = new MyTimerTask(timer);   
		      timer.schedule(mytimertask, 2000); 
		}
	}
	/**
	  * @方法描述：  删掉所有记录
	  */
	public void clearDatabase(){
		UtilLog.d("clear databse");
		MySQLiteOpenHelper myOpenHelper = new MySQLiteOpenHelper(mContext);
		SQLiteDatabase mySql  = myOpenHelper.getWritableDatabase();
		// A null where clause deletes every row in the table, for all units and modes.
		mySql.delete("centermessage", null, null);
		mySql.close();
	}

	 /**
	  * @方法描述：  保存告警信息
	  */
	public synchronized void savemessage(Map<String, Object> map) {
        UtilLog.e("msgdebug","savemessage start");
		if(map != null){
			Boolean insertFlag = true;
			Cursor cur = null;
			SQLiteDatabase mySql = null;
			try {
				MySQLiteOpenHelper myOpenHelper = new MySQLiteOpenHelper(mContext);
				mySql = myOpenHelper.getWritableDatabase();
				
				long index;
				
				ContentValues cv = new ContentValues();
				// Reads the whole table so the loop below can check whether this errType and code
				// pair is already stored.
				cur = mySql.query("centermessage", col, null, null,
						null, null, null);
				// Every text column except code and errType gets an empty string when the key is
				// missing; code and errType are left out of the values entirely.
				cv.put("id", map.get("message_id")!=null?map.get("message_id").toString():"");  
				cv.put("title", map.get("title")!=null?map.get("title").toString():""); 
				cv.put("sn", map.get("sn")!=null?map.get("sn").toString():""); 
				cv.put("info", map.get("info")!=null?map.get("info").toString():""); 
				cv.put("img1", map.get("img1")!=null?map.get("img1").toString():""); 
				cv.put("img3", map.get("img3")!=null?map.get("img3").toString():"");
				if(map.get("code")!=null){
					cv.put("code", map.get("code").toString());                      //故障代码
                }
                if(map.get("errType")!=null){
                    cv.put("errType", map.get("errType").toString());               //故障类型
                }
				cv.put("time", map.get("time")!=null?map.get("time").toString():""); 
				// Records the mode active at save time with each row.
				cv.put("mode",ACDataEngine.mMode);
                // Compares trimmed text, so "0x534" and " 0x534" count as equal; both errType and
                // code must match. sn is not checked here.
                while (cur!=null&&cur.moveToNext()) {
                    if(map.get("errType")!=null&&map.get("errType").toString().trim().equals(cur.getString(cur.getColumnIndex("errType")).trim())){
                        if(map.get("code")!=null&&map.get("code").toString().trim().equals(cur.getString(cur.getColumnIndex("code")).trim())){
                            insertFlag = false;
                            UtilLog.e("msgdebug","savemessage start false");
                            break;
                        }
                    }
                }
                if(insertFlag){
                    index = mySql.insert("centermessage", null, cv);
                    if(index==-1){
                        UtilLog.d("savemessage insert error....");
                    }else{
                        UtilLog.e("msgdebug","savemessage insert true");
                    }
                }else{
                    // The update matches on sn, errType and code, so only the stored row of this
                    // fault for this unit is rewritten with the new values.
                    index = mySql.update("centermessage", cv, "sn = ? and errType = ? and code = ?", new String[]{map.get("sn")!=null?map.get("sn").toString():"",map.get("errType")!=null?map.get("errType").toString():"",map.get("code")!=null?map.get("code").toString():""});
                    if(index==-1){
                        UtilLog.d("savemessage update error....");
                    }else{
                        UtilLog.e("msgdebug","savemessage update true");
                    }
                }
                // insertFlag is a local that is not read after this point.
                insertFlag = false;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The finally closes the cursor and the database even when the query, insert or
				// update throws.
				if (cur!=null && !cur.isClosed()) {
					cur.close();
				}
				if (mySql!=null) {
					mySql.close();
				}
			}		
			
		}
	}
	 /**
     * @方法描述：判断errortype是否已经存在，不存在时返回true
     */
	private boolean isErrorTypeExists(Map<String, Object> map){
	    // Returns true only when no row has the same sn and errType, meaning the row should be
	    // inserted. A null map returns false, and a query failure leaves the result true.
	    boolean isVaild = false;
	    if(map!=null){
	        UtilLog.e("save isErrorTypeExists  map.errType:"+(String)map.get("errType"));
	        isVaild = true;
	        Cursor cur = null;
	        SQLiteDatabase mySql = null;
            try {
                MySQLiteOpenHelper myOpenHelper = new MySQLiteOpenHelper(mContext);
                mySql = myOpenHelper.getReadableDatabase();
                // Missing sn or errType values are matched as empty strings, the same defaults
                // saveNewMessage writes.
                cur = mySql.query("centermessage", col,"sn = ? and errType = ?", 
                        new String[]{map.get("sn")!=null?map.get("sn").toString():"",map.get("errType")!=null?map.get("errType").toString():""},
                        null, null, "id asc");
                UtilLog.e("save isErrorTypeExists:"+cur.getCount());
                if(cur.moveToFirst()){
                    isVaild = false; //表示存在改代码
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if (cur!=null && !cur.isClosed()) {
                    cur.close();
                }
                if (mySql!=null) {
                    mySql.close();
                }
            }       
	    }
	    return isVaild;
	}
	 /**
     * @方法描述：  保存告警信息
     */
   public synchronized void saveNewMessage(Map<String, Object> map) {
       if(map != null){
           MySQLiteOpenHelper myOpenHelper = new MySQLiteOpenHelper(mContext);
           // This connection stays open while isErrorTypeExists opens and closes its own readable
           // connection for the lookup.
           SQLiteDatabase mySql = myOpenHelper.getWritableDatabase();
           long index;
           ContentValues cv = new ContentValues();
           cv.put("id", map.get("message_id")!=null?map.get("message_id").toString():"");  
           cv.put("title", map.get("title")!=null?map.get("title").toString():""); 
           cv.put("sn", map.get("sn")!=null?map.get("sn").toString():""); 
           cv.put("info", map.get("info")!=null?map.get("info").toString():""); 
           cv.put("img1", map.get("img1")!=null?map.get("img1").toString():""); 
           cv.put("img3", map.get("img3")!=null?map.get("img3").toString():"");
           if(map.get("code")!=null){
               cv.put("code", map.get("code").toString());                      //故障代码
           }
           if(map.get("errType")!=null){
               cv.put("errType", map.get("errType").toString());               //故障类型
           }
           cv.put("time", map.get("time")!=null?map.get("time").toString():""); 
           cv.put("mode",ACDataEngine.mMode);
           // True means no matching row, so the reminder is inserted; otherwise every row with
           // this sn and errType is updated.
           if(isErrorTypeExists(map)){
               index = mySql.insert("centermessage", null, cv);
               if(index==-1){
                   UtilLog.d("savemessage insert error....");
               }else{
                   UtilLog.e("savemessage  cv  "+cv.toString());
               }
           }else{
               index = mySql.update("centermessage", cv, "sn = ? and errType = ?", new String[]{map.get("sn")!=null?map.get("sn").toString():"",map.get("errType")!=null?map.get("errType").toString():""});
               if(index==-1){
                   UtilLog.d("savemessage update error....");
               }else{
                   UtilLog.e("msgdebug",map.get("errType")+":savemessage update true");
               }
           }
           // Closed only on the normal path; unlike savemessage, there is no try/finally here.
           mySql.close();
       }
   }
	
	
	   /**
     * 方法描述：关闭定时器
     */
    public void closeTimer(){
        // Cancelling both recurring timers stops new fetches; setting the fields to null lets a
        // repeat call skip them.
        if(mModeTimer != null){
            mModeTimer.cancel();
            mModeTimer = null;
        }
        if(mInfrareTimer != null){
            mInfrareTimer.cancel();
            mInfrareTimer = null;
        }
    	// Passing null removes every pending message, so a response already queued does not update
    	// the list after closing.
    	if(loadMsgHandler!=null){
    		loadMsgHandler.removeCallbacksAndMessages(null);
    	}
    }
	
    /**
     * 获取婴儿防骗提示消息
     */
    class MyTimerTask extends TimerTask {   
          private Timer timer;   
          public MyTimerTask(Timer timer) {   
             this.timer = timer;   
          }   
          @Override 
          public void run() {  				
      			try {
				    // Uses whatever msgType holds when the task runs, then posts the response as
				    // LOAD_CHILD_PROJECT so it is parsed on the handler's thread.
				    String ret = ACDataEngine.mWebservice.getMsgRemind(ACDataEngine.mControlSingleAc.controlAcWeb.acsn, msgType);
					UtilLog.e("msgdebug","return data："+ret);
					Message message=new Message();
					message.obj = ret;
					message.what = LOAD_CHILD_PROJECT;
					loadMsgHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					UtilLog.e("msgdebug","getACFaultList exception="+e.toString());
				}
          } 
    }
}
