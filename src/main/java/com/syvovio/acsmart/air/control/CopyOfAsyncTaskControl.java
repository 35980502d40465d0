/*
 * Runs one action supplied by the caller in the background and hands its string result to a UI
 * callback, sharing dialog state with AirApplication. When a message is given, onPreExecute
 * creates a dialog, stores it in the application, and posts the application's runnable on the
 * application's handler. The post waits 2000 ms, or 200 ms after setShowDialogForDelay(false).
 * onPostExecute clears the application's choke flag, cancels that runnable if it is still pending,
 * clears the stored dialog, runs the callback, and dismisses the dialog if it is showing.
 */
package com.syvovio.acsmart.air.control;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.syvovio.acsmart.air.application.AirApplication;

public class CopyOfAsyncTaskControl extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String dialogMsg;
	private OwnProgressDialog dialog;
	private AirApplication application;
	private boolean isChoke = false;
	private static final String Tag = "asyncTag";
	/**短延时(毫秒)*/
	private static final int DELAY_TIME_SHORT = 200;
	/**显示加载框的长延时(毫秒)*/
	private static final int DELAY_TIME_LONG = 2000;
	
	private IAirControl _airControl;
	private IUiCallback _uiCallback;
	
	private boolean isShowDialogForDelay = true;
	
	public void setShowDialogForDelay(boolean isShowDialogForDelay) {
		this.isShowDialogForDelay = isShowDialogForDelay;
	}
	
	/**
	 * 构造函数
	 * @param con  所在的Activity
	 * @param dialogMsg  加载框显示的文字，为null时不显示加载框
	 */
	public CopyOfAsyncTaskControl(Context con, String dialogMsg)
	{
		context = con;
		this.dialogMsg = dialogMsg;
		application = (AirApplication) (((Activity)con).getApplication());
	}
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if(dialogMsg != null)
		{
			dialog =  new OwnProgressDialog(context, dialogMsg);
			application.setDialog(dialog);	
			//handler启动显示dialog线程
			int delayTime;
			if(isShowDialogForDelay){
				delayTime = DELAY_TIME_LONG;
			}else{
				delayTime = DELAY_TIME_SHORT;
			}
			try {
				
				application.getHandler().postDelayed(application.getRunnable(), delayTime);
				
			} catch (Exception e) {
				
				e.printStackTrace();
				// If posting throws, a Looper is prepared on this thread and the post is retried;
				// Looper.loop then runs that thread's queue and does not return until the looper
				// quits.
				try {
					Looper.prepare();
					application.getHandler().postDelayed(application.getRunnable(),delayTime);
	                Looper.loop();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
			
		}
	}
	
	/**
	 * 耗时性的空调方法在此走;
	 */
	@Override
	protected String doInBackground(Void... params) {
		String ret = null;
		if(_airControl != null)
		{
			ret = _airControl.airControl();
		}
		
		return ret;
	}
	
	
	/**
	 * UI 在此处理；
	 * @param ret doInBackground返回的结果
	 */
	@Override
	protected void onPostExecute(String ret)
	{
		isChoke = false;
		application.setChoke(isChoke);
		//关闭dialog 显示延时线程
		application.getHandler().removeCallbacks(application.getRunnable());
	
		application.setDialog(null);
		if(_uiCallback != null)
		{
			_uiCallback.uiCallback(ret);
		}

		if((dialog != null) && (dialog.isShowing()))
		{
			dialog.dissmissDialog();
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		
	}
	


	
	
	/**
	 * The callbacks must be set through this method before the task starts; calling the plain
	 * execute() leaves them null, and doInBackground then returns null.
	 */
	public void execute(IAirControl icontrol, IUiCallback icallback)
	{	
	
			_airControl = icontrol;
			_uiCallback = icallback;
			
			execute();
	
	}

	
	/** 
     * 定义回调接口
     */
	public interface IAirControl  
	{
		String airControl();

	}
	
	public interface IUiCallback
	{
		/**
		 * @param ret doInBackground返回的结果
		 */
		void uiCallback(String ret);
	}

	
}
