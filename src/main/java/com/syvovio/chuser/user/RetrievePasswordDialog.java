/*
 * Shows a dialog that takes an account phone number and a security phone number, checks both
 * against a phone-number rule, and asks UserUnit to send a new password. Losing focus on either
 * field, or clicking the button, shows a hint for a non-empty malformed number. On a "9000" result
 * the dialog opens a LoginDialog for the same account and dismisses itself. show() rescales the
 * layout on screens narrower than 1080 pixels, and a back key press reports code "1003" to the
 * optional OnUserLoginStatus.
 */
package com.syvovio.chuser.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.chuser.R;
import com.syvovio.chuser.init.CHInit;

public class RetrievePasswordDialog extends Dialog {
	private EditText accEdit;
	private EditText mobileEdit;
	private Button findPasswdBt;
	Context context;
	/**
	 * Optional and null in the constructors that lack it. When set, back presses report to it and
	 * a successful retrieval passes it on to the LoginDialog; when null the LoginDialog is built
	 * with the regdialog style instead.
	 */
	OnUserLoginStatus retLogin;
	/**
	 * Set by dismiss() and checked by both focus listeners, so fields that lose focus after
	 * dismissal show no hint. Nothing resets it, so a dismissed and reshown instance keeps these
	 * hints off.
	 */
	boolean dismissFocusChange = false;
	
	public RetrievePasswordDialog(
			 Context context, int theme) {
	        super(context, theme);
	        this.context = context;
	        // setContentView must come before initDialog, because the findViewById lookups there
	        // need the inflated layout.
	        setContentView(R.layout.retrieve_password_dialog);
	        initDialog();
	        
	}
	
	public RetrievePasswordDialog(
			 Context context, int theme,OnUserLoginStatus retLogin) {
	        super(context, theme);
	        this.context = context;
	        setContentView(R.layout.retrieve_password_dialog);
	        this.retLogin = retLogin;
	        initDialog();
	}
	
	
	/**
	 * Prefills the account field and moves focus to the security-number field; the account is only
	 * checked on a later focus loss or click.
	 */
	public RetrievePasswordDialog(Context context,int theme, String account){
		super(context,theme);
		this.context = context;
		setContentView(R.layout.retrieve_password_dialog);
		initDialog();
		accEdit.setText(account);
		mobileEdit.requestFocus();
	}
	
	public RetrievePasswordDialog(Context context,int theme, String account,OnUserLoginStatus retLogin){
		super(context,theme);
		this.context = context;
		setContentView(R.layout.retrieve_password_dialog);
		this.retLogin = retLogin;
		initDialog();
		accEdit.setText(account);
		mobileEdit.requestFocus();
	}
	
	/**
	 * Looks up the three views and attaches the focus and click listeners; each constructor calls
	 * it once, after setContentView.
	 */
	public void initDialog()
	{
		accEdit = (EditText)findViewById(R.id.accedit);
		mobileEdit = (EditText)findViewById(R.id.mobileedit);
		findPasswdBt = (Button)findViewById(R.id.findpasswdbt);
	
		// Moving focus down from the account field lands on the security-number field.
		accEdit.setNextFocusDownId(R.id.mobileedit);
		accEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A valid number or empty trimmed text shows nothing. A hint appears only for
				// non-empty malformed text, on focus loss, before dismissal and with a non-null
				// context.
				if(RegDialog.isPhoneNumberLegal(accEdit.getText().toString().trim())){
					
				}else{
					if(accEdit.getText().toString().trim().equals(""))
					{

					}else{
						if(!hasFocus && !dismissFocusChange && context != null){
							// A device type of "0", compared without case, selects a system Toast;
							// any other value uses HintToast. The same choice is made for every
							// message in this class.
							if(CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0"))
							{
								Toast.makeText(context,"请输入正确的手机号", Toast.LENGTH_SHORT).show();
							}
							else
							{
								new HintToast(context,"请输入正确的手机号", 1).show();
							}
						}
					}
					
				}
			}
		});
		
		mobileEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The same rule as the account field, applied to the security number.
				if(RegDialog.isPhoneNumberLegal(mobileEdit.getText().toString().trim())){
					
				}else{
					if(mobileEdit.getText().toString().trim().equals(""))
					{

					}else{
						
						if(!hasFocus && !dismissFocusChange && context != null){
							if(CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0"))
							{
								Toast.makeText(context, "请输入正确的手机号",Toast.LENGTH_SHORT).show();
							}
							else
							{
								new HintToast(context,"请输入正确的手机号", 1).show();
							}
						}
							
					}
				}
			}
		});
		
		findPasswdBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The account is checked first, so if both numbers are malformed only the account
				// message shows and no request is sent.
				if(!RegDialog.isPhoneNumberLegal(accEdit.getText().toString().trim()) && context != null)
				{
					if(CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0"))
					{
						Toast.makeText(context,"请输入正确手机号码",Toast.LENGTH_SHORT).show();
					}
					else
					{
						new HintToast(context,"请输入正确手机号码",1).show();
					}
				}else if(!RegDialog.isPhoneNumberLegal(mobileEdit.getText().toString().trim()) && context != null){
					if(CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0"))
					{
						Toast.makeText(context, "请输入正确密保手机号", Toast.LENGTH_SHORT).show();
					}
					else
					{
						new HintToast(context,"请输入正确密保手机号",1).show();
					}
				}else{
					// Both checks use trimmed text, but the request is sent with the untrimmed
					// field text.
					UserUnit unit = new UserUnit();
					// Only "9000" (the new password was sent) shows the success message and moves
					// on to the login; any other code keeps the dialog open with a message.
					unit.findPassword(context, accEdit.getText().toString(), mobileEdit.getText().toString(), new OnUserStatus.Stub() {
						
						@Override
						public void onStart() throws RemoteException {
							
						}
						
						@Override
						public void onResult(UserData resultJson) throws RemoteException {
							// Comparing from the constant side means a null code takes the failure
							// branch instead of throwing.
							if (!"9000".equals(resultJson.code)) {
								if(CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0"))
								{
									Toast.makeText(context, "找回密码失败", Toast.LENGTH_SHORT).show();
								}
								else
								{
									new HintToast(context,"找回密码失败",2).show();
								}
								return;
							}
							if(CHInit.getInstance().getConfig().getDeviceType().equalsIgnoreCase("0"))
							{
								Toast.makeText(context, "短信请求发送成功，请查收！", Toast.LENGTH_SHORT).show();
							}
							else
							{
								new HintToast(context,"短信请求发送成功，请查收！",0).show();
							}
							
							// The LoginDialog is filled with the account text as it reads at
							// callback time.
							if(context != null){
								if(retLogin != null){
									new LoginDialog(context,accEdit.getText().toString(),retLogin).show();
								}else{
									new LoginDialog(context,accEdit.getText().toString(),R.style.regdialog).show();
								}
								
							}
							// This calls the class's own dismiss(), so the focus-hint flag is set
							// as the dialog closes.
							dismiss();
							System.gc();
						}
					});
					try {
						// The click handler blocks the calling thread for 500 ms while the request
						// runs.
						Thread.sleep(500);
						
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	/**
	 * Every close goes through this override, so later focus losses on the fields show no hints.
	 */
	public void dismiss(){
		super.dismiss();
		dismissFocusChange = true;
		System.gc();
	}
	
	/**
	 * With a listener set, each back key down sends a UserData with code "1003". The event still
	 * goes to the base Dialog, so normal back handling proceeds. Without a listener nothing is
	 * reported.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		if(retLogin != null){
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				retLogin.result(new UserData("1003","未登陆"));
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 
	 * @param accountStr 需要判断的字符串
	 * @return true合法，false非法
	 */
	public static boolean isPhoneNumberLegal(String accountStr) {
		boolean result = false;
		if (null != accountStr) {
			// Together with the length check, this accepts exactly 11 characters: a 1, then 3x,
			// 5x, 47 or one of 80–82 and 85–89, then eight digits. For example "13812345678"
			// passes, "18312345678" fails on 83, and null or a 10-digit string returns false
			// without running the regex.
			String regex = "^[1]([3][0-9]{1}|[5][0-9]{1}|47||80|81|82|85|86|87|88|89)[0-9]{8}$";
			if (accountStr.length() == 11)
			{
				if (accountStr.matches(regex))
				{
					// 验证通过
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Rescales only when the screen width is below 1080 pixels, taking 1080x1920 as the reference.
	 * Each size is a dimension resource times the width or height ratio: on a 540x960 screen both
	 * ratios are 0.5, so a 900-pixel reg_width becomes 450. Sizes are recomputed from resources on
	 * each call, so repeated show() calls don't compound. Each view's parent must be a
	 * LinearLayout, because every layout-params object is cast to LinearLayout.LayoutParams.
	 */
	private void adjustView(){
		
	 	DisplayMetrics dm = context.getResources().getDisplayMetrics();
	 	int width = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        
        if(width < 1080){
        	double widthSpec = (double) dm.widthPixels/(double) 1080;
        	double heightSpec = (double) dm.heightPixels/(double) 1920;
			
			Resources r = context.getResources();
			LinearLayout.LayoutParams lp ;
			
			LinearLayout linear1 = (LinearLayout) findViewById(R.id.loginlinear);
			lp = (LinearLayout.LayoutParams) linear1.getLayoutParams();
			lp.width = (int) (r.getDimension(R.dimen.reg_width) * widthSpec);
			lp.height = (int) (r.getDimension(R.dimen.reg_height) * heightSpec);
			linear1.setLayoutParams(lp);
			
			LinearLayout linear2 = (LinearLayout) findViewById(R.id.loginlinear2);
			lp = (LinearLayout.LayoutParams) linear2.getLayoutParams();
			lp.width = (int) (r.getDimension(R.dimen.reg_width) * widthSpec);
			lp.height = (int) (r.getDimension(R.dimen.reg_title_height) * heightSpec);
			linear2.setLayoutParams(lp);
			
			TextView title = (TextView) findViewById(R.id.login_title);
			lp = (LinearLayout.LayoutParams) title.getLayoutParams();
			lp.leftMargin = (int) (r.getDimension(R.dimen.reg_headtitle_margin_left) * widthSpec);
			title.setLayoutParams(lp);
			// Text sizes are absolute pixels: 63 for widths 720–1079 and 42 for 480–719. Below 480
			// the layout's own size stays.
			if (width >= 720) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 63);
			}
	        if (width >= 480 && width < 720) {
	        	title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42);
			}
			
			LinearLayout lineartitle = (LinearLayout) findViewById(R.id.loginlinear3);
			lp = (LinearLayout.LayoutParams) lineartitle.getLayoutParams();
			lp.height = (int) (r.getDimension(R.dimen.login_headimg_bkg_height) * heightSpec);
			lineartitle.setLayoutParams(lp);
			
			ImageView img1 = (ImageView) findViewById(R.id.headimg);
			lp = (LinearLayout.LayoutParams) img1.getLayoutParams();
			lp.width = (int) (r.getDimension(R.dimen.login_headimg_width) * widthSpec);
			lp.height = (int) (r.getDimension(R.dimen.login_headimg_height) * heightSpec);
			lp.leftMargin = (int) (r.getDimension(R.dimen.login_headimg_margin_left) * widthSpec);
			img1.setLayoutParams(lp);
			
			LinearLayout linearusr = (LinearLayout) findViewById(R.id.login_linear4);
			lp = (LinearLayout.LayoutParams) linearusr.getLayoutParams();
			lp.height = (int) (r.getDimension(R.dimen.login_account_height) * heightSpec);
			lp.topMargin = (int) (r.getDimension(R.dimen.login_account_margintop) * heightSpec);
			lp.leftMargin = (int) (r.getDimension(R.dimen.login_txt_margin_left) * widthSpec);
			lp.rightMargin = (int) (r.getDimension(R.dimen.login_margin_right) * widthSpec);
			linearusr.setLayoutParams(lp);
			
			TextView acctext = (TextView) findViewById(R.id.login_user_txt);
			// The same width bands as the title, using 48 and 32 pixels.
			if (width >= 720) {
				acctext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
	        if (width >= 480 && width < 720) {
	        	acctext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			}
			
			lp = (LinearLayout.LayoutParams) accEdit.getLayoutParams();
			lp.width = (int) (r.getDimension(R.dimen.login_account_edit_widht) * widthSpec);
			lp.height = (int) (r.getDimension(R.dimen.login_account_edit_height) * heightSpec);
			// A fixed 5-pixel right margin that is not scaled.
			lp.rightMargin = 5;
			accEdit.setLayoutParams(lp);
			
			LinearLayout linearpwd = (LinearLayout) findViewById(R.id.loginlinear5);
			lp = (LinearLayout.LayoutParams) linearpwd.getLayoutParams();
			lp.height = (int) (r.getDimension(R.dimen.login_account_height) * heightSpec);
			lp.topMargin = (int) (r.getDimension(R.dimen.login_account_margintop) * heightSpec);
			lp.leftMargin = (int) (r.getDimension(R.dimen.login_txt_margin_left) * widthSpec);
			lp.rightMargin = (int) (r.getDimension(R.dimen.login_margin_right) * widthSpec);
			linearpwd.setLayoutParams(lp);
			
			TextView pwdtext = (TextView) findViewById(R.id.login_pwd_txt);
			if (width >= 720) {
				pwdtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
	        if (width >= 480 && width < 720) {
	        	pwdtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			}
			
			lp = (LinearLayout.LayoutParams) mobileEdit.getLayoutParams();
			lp.width = (int) (r.getDimension(R.dimen.login_account_edit_widht) * widthSpec);
			lp.height = (int) (r.getDimension(R.dimen.login_account_edit_height) * heightSpec);
			mobileEdit.setLayoutParams(lp);
			
			LinearLayout linearreg = (LinearLayout) findViewById(R.id.loginlinear6);
			lp = (LinearLayout.LayoutParams) linearreg.getLayoutParams();
			lp.height = (int) (r.getDimension(R.dimen.login_btn_height) * heightSpec);
			lp.topMargin = (int) (r.getDimension(R.dimen.login_button_margintop) * heightSpec);
			linearreg.setLayoutParams(lp);
			
			lp = (LinearLayout.LayoutParams) findPasswdBt.getLayoutParams();
			lp.width = (int) (r.getDimension(R.dimen.login_button_width) * widthSpec);
			lp.height = (int) (r.getDimension(R.dimen.login_btn_height) * heightSpec);
			lp.leftMargin = (int) (r.getDimension(R.dimen.login_findpasswdbtn_marginleft) * widthSpec);
			findPasswdBt.setLayoutParams(lp);
			if (width >= 720) {
				findPasswdBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
	        if (width >= 480 && width < 720) {
	        	findPasswdBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			}
        }
		
	}
	
	
	/**
	 * Rescales after the base show, so each showing reapplies the screen-based sizes.
	 */
	public void show(){
		
		super.show();
		
		adjustView();
	}
	
	/**
	 * Shows the given progress dialog with a wait message before execution; the background step
	 * returns null and the post step does nothing.
	 */
	private class LoginAsyncTask extends AsyncTask{
		private ProgressDialog mdlg;
		public LoginAsyncTask(ProgressDialog dialog){
			this.mdlg = dialog;
		}
		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			
			showProgressDialog(mdlg,"请稍侯...");  
            mdlg.show(); 
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
		}
		
	}
	
	/**
	 * Sets spinner style, the indeterminate flag and the message on the caller's dialog, then
	 * shows it; nothing here dismisses it.
	 */
	public static void showProgressDialog(ProgressDialog prDialog, String msg) {
        prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prDialog.setIndeterminate(false);
        prDialog.setMessage(msg);
        prDialog.show();
    }
}
