/*
 * Builds a vertically centered custom Toast from the hint_toast layout, with a message and an icon
 * chosen by flag. The public constructor fills static fields that show() then reads. Each new
 * instance therefore replaces the toast, text view and icon that all instances share, and show()
 * displays the toast built most recently. The private constructor does the same setup and also
 * picks a short or long duration.
 */
package com.syvovio.chuser.user;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.chuser.R;

/**
 * 自定义Toast,包含一个Textview和ImageView
 */
public class HintToast {

	/**
	 * These fields are static, so calling show() on an older instance displays the toast built by
	 * the newest one.
	 */
	private static Toast toast;
	private static TextView text;
	private static Context mContext;
	private static ImageView icon;
	
	/**
	 * @param context 上下文
	 * @param description 要显示的文本
	 * @param flag 0:OK 1:warning 2:error
	 */
	public HintToast(Context context,String description,int flag) {
		init(context, description, flag);  
	}
	
	private void setMsg(String msg){
		text.setText(msg);
	}
	
	private void init(Context context,String description,int flag) { 
		// With a null context nothing is built and toast keeps its earlier value, so show()
		// displays the previous toast or nothing.
		if (context != null) {
			mContext=context;
			LayoutInflater inflater = LayoutInflater.from(mContext); 
			View layout = inflater.inflate(R.layout.hint_toast, null); 
			text=(TextView) layout.findViewById(R.id.text);
			text.setText(description);
			Log.i("chuser","flag======="+flag);
			icon=(ImageView) layout.findViewById(R.id.hint_icon);
			// Any flag other than 0, 1 or 2 leaves the icon without a background.
			if (flag==1) {
				icon.setBackgroundResource(R.drawable.hint_toast_icon_worning);
			}else if(flag==2){
				icon.setBackgroundResource(R.drawable.hint_toast_icon_error);
			}else if (flag==0) {
				icon.setBackgroundResource(R.drawable.hint_toast_icon_ok);
			}
			
			toast=new Toast(mContext); 
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
			toast.setDuration(Toast.LENGTH_SHORT); 
			toast.setView(layout); 
		}
	}
	
	public void show(){
		if (toast!=null) {
			toast.show();
		}
	}
	
	/**
	 * @param context 上下文
	 * @param description 要显示的文本
	 * @param flag 0:OK 1:warning 2:error
	 * @param shortOrLong 0:short 1:long
	 */
	private HintToast(Context context,String description,int flag,int shortOrLong) {
		mContext=context;
		LayoutInflater inflater = LayoutInflater.from(mContext); 
		View layout = inflater.inflate(R.layout.hint_toast, null); 
		text=(TextView) layout.findViewById(R.id.text);
		text.setText(description);
		icon=(ImageView) layout.findViewById(R.id.hint_icon);
		if (flag==1) {
			icon.setBackgroundResource(R.drawable.hint_toast_icon_worning);
		}else if(flag==2){
			icon.setBackgroundResource(R.drawable.hint_toast_icon_error);
		}else if (flag==0) {
			icon.setBackgroundResource(R.drawable.hint_toast_icon_ok);
		}
		
		toast=new Toast(mContext); 
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
		// Any value other than 0 gives LENGTH_LONG; for example, 2 gives a long toast.
		if (shortOrLong==0) {
			toast.setDuration(Toast.LENGTH_SHORT); 
		}else {
			toast.setDuration(Toast.LENGTH_LONG); 
		} 
		toast.setView(layout); 
	}
	
}
