/*
 * Runs one air-conditioner action supplied by the caller on a background thread and passes its
 * string result to a UI callback, optionally behind a progress dialog. execute(IAirControl,
 * IUiCallback) stores both callbacks and starts the task. onPreExecute shows a dialog that cannot
 * be cancelled yet and schedules it to become cancellable after 3000 ms. doInBackground calls
 * airControl(), and onPostExecute calls uiCallback(ret) and then closes the dialog, either at once
 * or 1000 ms later.
 */
package com.syvovio.acsmart.air.control;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvovio.acsmart.air.application.AirApplication;

public class AsyncTaskControl extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String dialogMsg;
	private OwnProgressDialog dialog;
	private AirApplication application;
	private boolean isChoke = false;
	private static final String Tag = "asyncTag";
	/**短延时(毫秒)*/
	private static final int DELAY_TIME_SHORT = 10;
	/**显示加载框的长延时(毫秒)*/
	private static final int DELAY_TIME_LONG = 2000;
	
	private IAirControl _airControl;
	private IUiCallback _uiCallback;
	
	private Handler handler;
	private boolean isShowDialogForDelay = true;
	
	public void setShowDialogForDelay(boolean isShowDialogForDelay) {
		this.isShowDialogForDelay = isShowDialogForDelay;
	}
	
	/**
	 * 构造函数
	 * @param con  所在的Activity
	 * @param dialogMsg  加载框显示的文字，为null时不显示加载框
	 */
	public AsyncTaskControl(Context con, String dialogMsg)
	{
		context = con;
		this.dialogMsg = dialogMsg;
		// con must be an Activity, or this cast throws ClassCastException.
		application = (AirApplication) (((Activity)con).getApplication());
	}
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		if(dialogMsg != null)
		{
			dialog =  new OwnProgressDialog(context, dialogMsg);
			dialog.SetAsyncTask(this);
			dialog.showDialog();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			
			// Looper.prepare throws if the thread already has a Looper; that exception is printed
			// and ignored, and the Handler below binds to whatever Looper the current thread
			// holds.
			try {
				Looper.prepare();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// 3秒后允许取消加载框
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(dialog!=null && dialog.isShowing()){
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(true);
					}
				};
			};
			handler.sendEmptyMessageDelayed(0, 3000);
			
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
		if(_uiCallback != null)
		{
			_uiCallback.uiCallback(ret);
		}

		// handler is non-null whenever dialog is, because onPreExecute creates both together, so
		// the delayed branch never meets a null handler.
		if((dialog != null) && (dialog.isShowing()))
		{
			if(isShowDialogForDelay){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dissmissDialog();
						// Example: if the task ends after 500 ms, the dialog closes at about 1500
						// ms, and this call drops the 3000 ms message that is still pending.
						handler.removeCallbacksAndMessages(null);
					}
				},1000);
			}else{
				dialog.dissmissDialog();
			}
			
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		
	}
	


	
	
	/**
	 * An AsyncTask instance can run only once, so each action needs a new AsyncTaskControl.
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
