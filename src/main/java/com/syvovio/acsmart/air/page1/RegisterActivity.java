/*
 * Drives a sign-up screen where the user enters a phone number, name and password, can request a
 * six-digit SMS code, and then submits. An SmsReceiver registered in initial watches incoming
 * texts and copies the first standalone six-digit number into the code field. The SMS request and
 * the registration both run through AsyncTaskControl: the IAirControl work calls UserUnit, and its
 * string result reaches an IUiCallback. Reply codes from UserUnit set the shared fields isGetSMS
 * and ret. A successful registration posts message 100 to handler to close the screen and then
 * creates a matching XMPP account on a pool thread.
 */
package com.syvovio.acsmart.air.page1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IAirControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IUiCallback;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.chuser.init.CHInit;
import com.syvovio.chuser.user.OnUserStatus;
import com.syvovio.chuser.user.UserData;
import com.syvovio.chuser.user.UserInfo;
import com.syvovio.chuser.user.UserUnit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements OnClickListener,IConstants
{
	private static final String Tag="RegisterActivity";
	Button okButton;
	Button cancelButton;
	EditText uName;
	EditText uPwd;
	EditText uPwd2;
	EditText uPhone;
	EditText uEmail;
	EditText uXingming;
	EditText uAddress;

	/**
	 * Result string of the last registration attempt. The UserUnit reply handler writes it and
	 * RegUser's background work returns it. It stays unchanged, null at first, when the SMS layout
	 * is hidden and no request is made.
	 */
	String ret;
	/**
	 * Set true only by a 9000 reply to getSms; every other reply code resets it to false.
	 */
	boolean isGetSMS = false;
	private Button smsBtn;
	private TextView smsTxt;
	private RelativeLayout smsLayout;
	/**
	 * One instance serves both getSms and Register for the life of the activity and is unbound in
	 * onDestroy.
	 */
	private UserUnit userunit;
	/**
	 * Registered in initial and unregistered in onDestroy; the null check there covers the case
	 * where initial never assigned it.
	 */
	private SmsReceiver smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.register_activity);
		initial();
	}
	/**
	 *注册页面的初始化
	 */
	private void initial(){
		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		// Listens for incoming texts while the activity lives; priority 1000 places this receiver
		// early in the ordered SMS broadcast.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);
		registerReceiver(smsReceiver,filter);
		
		userunit=new UserUnit();
		
		okButton=(Button)findViewById(R.id.ok);
		cancelButton=(Button)findViewById(R.id.cancel);
		smsTxt=(TextView)findViewById(R.id.reg_edit_sms_note);
		smsBtn=(Button)findViewById(R.id.reg_get_sms_note);
		uName=(EditText)findViewById(R.id.reg_edit_uname);
		uPwd=(EditText)findViewById(R.id.reg_edit_upwd);
		uPwd2=(EditText)findViewById(R.id.reg_edit_upwd2);
		uPhone=(EditText)findViewById(R.id.reg_edit_uphone);
		uEmail=(EditText)findViewById(R.id.reg_edit_uemail);
		uXingming=(EditText)findViewById(R.id.reg_edit_uxingming);
		uAddress=(EditText)findViewById(R.id.reg_edit_uaddress);
		smsLayout=(RelativeLayout)findViewById(R.id.smscode_layout);

		// Pre-fills the phone field with the device's own number. Any exception here, including
		// one from a missing number, is printed and leaves the field as the layout set it.
		try {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE); 
			String phoneId=mTelephonyMgr.getLine1Number().trim();//本机号码
			// Drops the +86 prefix so a number stored in international form fits the 11-character
			// filter set below.
			phoneId=phoneId.replace("+86", "");
			uPhone.setText(phoneId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		uPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		uPhone.setFilters(new InputFilter[] {new LengthFilter(11)});
		uPhone.setHint(R.string.input_valid_id);
		
		checkPhoneIsValid(uPhone);
		changeHintState(uPwd);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		smsBtn.setOnClickListener(this);
	}
	private void checkPhoneIsValid(EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    
            }
            @Override
            public void afterTextChanged(Editable s) {
            	
            }
        });
	
	}
	/**
	 * Checks only when the password field loses focus. An empty value, or one of five characters
	 * or fewer, shows the minimum-length toast: "abc12" (5) warns and "abc123" (6) passes. It only
	 * warns, and onClick repeats the under-six check before submitting.
	 */
	private void changeHintState(EditText editText){
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v=(EditText)v;
				if(!hasFocus){
					String pwStr=_v.getText().toString().trim();
					if(TextUtils.isEmpty(pwStr)){
						Toast.makeText(RegisterActivity.this, 
								R.string.password_min_lenth,
								Toast.LENGTH_LONG).show();
						return;
					}
					if(pwStr.length()<=5){
						Toast.makeText(RegisterActivity.this, 
								R.string.password_min_lenth,
								Toast.LENGTH_LONG).show();
					}
					
				}
				
				
			}
		});
	
	}
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.ok)
		{
			// Checks run in order and stop at the first failure, which gets a toast; RegUser runs
			// only when all of them pass. The code must be exactly six characters only while the
			// SMS layout is visible, and email and address are never required here.
			if (uPhone.getText().length() == 0)
				Toast.makeText(this, getString(R.string.check_id), Toast.LENGTH_SHORT).show();

			else if (smsLayout.getVisibility() == View.VISIBLE
					&&smsTxt.getText().length() != 6)
				Toast.makeText(this, getString(R.string.input_veri_code), Toast.LENGTH_SHORT).show();
			else if (uXingming.getText().length() == 0)
				Toast.makeText(this, getString(R.string.check_name), Toast.LENGTH_SHORT).show();
			else if (uPwd.getText().length() == 0)
				Toast.makeText(this, getString(R.string.check_psw), Toast.LENGTH_SHORT).show();
			else if (uPwd2.getText().length() == 0)
				Toast.makeText(this, getString(R.string.check_psw_repeat), Toast.LENGTH_SHORT).show();
			else if (!uPwd.getText().toString().equals(uPwd2.getText().toString()))
				Toast.makeText(this, getString(R.string.twice_psw_differ), Toast.LENGTH_SHORT).show();
			else if(uPwd.getText().toString().trim().length()<6)
				Toast.makeText(RegisterActivity.this, 
						getString(R.string.password_min_lenth),
						Toast.LENGTH_LONG).show();
			else
				RegUser();
		}
		else if (v.getId() == R.id.reg_get_sms_note)
		{
			getSMS();
		}
		else if (v.getId() == R.id.cancel)
		{
			// Closes the screen without registering anything.
			this.finish();
		}
	}

	/**
	 * Requests an SMS code for the trimmed phone number in the background. It returns false at
	 * once when CHInit reports the service unavailable. Otherwise it returns isGetSMS as it stands
	 * when the call returns, because the request itself completes later inside AsyncTaskControl.
	 */
	public boolean getSMS()
	{
		CHInit myInit=CHInit.getInstance();
		Boolean b=myInit.checkService(this);
		if(!b)
			return false;
		
		AsyncTaskControl asyncTaskControl=new AsyncTaskControl(this,"");

		IAirControl icontrol=new IAirControl() {

			@Override
			public String airControl() {
				try {
					// Toasts shown from the reply need a Looper on this thread. prepare throws if
					// the thread already has one, so the exception is caught and the request still
					// goes ahead.
					Looper.prepare();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			 
				userunit.getSms(RegisterActivity.this, uPhone.getText().toString().trim(), new OnUserStatus()
				{
					@Override public IBinder asBinder() { return null; }
					@Override public void onStart() throws RemoteException { }
					@Override
					public void onResult(UserData result) throws RemoteException
					{
						UtilLog.d("getsms == "+result.getCode());
						// Only 9000 counts as success and shows the confirmation toast. Codes 1008
						// to 1011 clear the flag without a message, and any other code shows the
						// failure toast.
						if (result.getCode().equals("9000"))
						{
							isGetSMS = true;
							Toast.makeText(RegisterActivity.this, getString(R.string.get_veri_code_yes), Toast.LENGTH_SHORT).show();
						}
						else if(result.getCode().equals("1008"))
						{
							isGetSMS = false;
						}
						else if(result.getCode().equals("1009"))
						{
							isGetSMS = false;
						}
						else if(result.getCode().equals("1010"))
						{
							isGetSMS = false;
						}
						else if(result.getCode().equals("1011"))
						{
							isGetSMS = false;
						}
						else
						{
							isGetSMS = false;
							Toast.makeText(RegisterActivity.this, getString(R.string.get_veri_code_no), Toast.LENGTH_SHORT).show();
						}
					}
				});
				// Converts the flag to the string that the UI callback compares with "true".
				return isGetSMS+"";
			}
		};
		IUiCallback icallback=new IUiCallback() {

			@Override
			public void uiCallback(String ret) {
				 // On "true" the button stays unclickable for 1000*60*5 = 300000 ms, which is five
				 // minutes, until the posted Runnable re-enables it.
				 if(ret.equals("true")){
					 smsBtn.setClickable(false);
					 smsBtn.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							smsBtn.setClickable(true);
						}
					}, 1000*60*5);
				 }
			}
		};
		asyncTaskControl.execute(icontrol,icallback);
		return isGetSMS;
	}

	/**
	 * Builds a UserInfo from the form and submits it with the trimmed password and SMS code. The
	 * phone number doubles as the user name, and email and location are set only when non-empty.
	 * It returns without registering if CHInit's service check fails.
	 */
	public void RegUser()
	{
		UtilLog.d("RegisterActivity RegUser !!");
		CHInit myInit=CHInit.getInstance();
		Boolean b=myInit.checkService(this);
		if(!b)
			return;
		AsyncTaskControl asyncTaskControl=new AsyncTaskControl(this,getString(R.string.registering_wait));
		IAirControl icontrol=new IAirControl() {

			@Override
			public String airControl() {

				UserInfo userInfo = new UserInfo();
				userInfo.setUserName(uPhone.getText().toString().trim());
				userInfo.setRealName(uXingming.getText().toString().trim());
				if(!TextUtils.isEmpty(uEmail.getText().toString().trim()))
					userInfo.setEmail(uEmail.getText().toString().trim());
				if(!TextUtils.isEmpty(uAddress.getText().toString().trim()))
					userInfo.setLocation(uAddress.getText().toString().trim());
				
				// Captured up front so the success branch can pass the same user name to
				// regXmppUser.
				final String username=uPhone.getText().toString().trim();
				try {
					Looper.prepare();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// 0 is View.VISIBLE, so Register is called only while the code layout is shown.
				if (smsLayout.getVisibility() == 0)
				{ 
					UtilLog.d("RegisterActivity smsLayout.getVisibility() == View.VISIBLE");
					userunit.Register(RegisterActivity.this, userInfo, uPwd.getText().toString().trim(),smsTxt.getText().toString().trim(),
							new OnUserStatus()
							{
								@Override	public IBinder asBinder() { return null; }

								@Override	public void onStart() throws RemoteException { }

								@Override
								public void onResult(UserData result) throws RemoteException
								{
									UtilLog.d("RegisterActivity reguser == " + result.getCode());
									// Each known failure code picks its own message string and
									// sets ret to "false". Codes not listed get the generic
									// failure message.
									String retStr = result.getCode();
									if (retStr.equals("1005"))
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.user_form_error), Toast.LENGTH_SHORT).show();
										ret="false";
									}

									else if (retStr.equals("1006"))
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.psw_form_error), Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1008"))
									{
										Toast.makeText(RegisterActivity.this, 
												getString(R.string.msg_vericode_form_error), 
												Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1009"))
									{
										Toast.makeText(RegisterActivity.this, 
												getString(R.string.msg_vericode_outofdate), 
												Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1010"))
									{
										Toast.makeText(RegisterActivity.this, 
												getString(R.string.msg_vericode_error), 
												Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1011"))
									{
										Toast.makeText(RegisterActivity.this, 
												getString(R.string.msg_vericode_not_found), 
												Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1016"))
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.nickname_form_error), Toast.LENGTH_SHORT).show();
										ret="false";
									} 
									else if (retStr.equals("1017"))
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.realname_form_error), Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1019"))
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.addr_illegal), Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1022"))
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.email_info_illegal), Toast.LENGTH_SHORT).show();
										ret="false";
									}
									
									else if (retStr.equals("1013"))
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.user_already_exist), Toast.LENGTH_SHORT).show();
										ret="false";
									}
									else if (retStr.equals("9000"))
									{
										// On 9000 the screen closes through handler message 100.
										// The XMPP account is then created by regXmppUser, which
										// only submits the work and returns.
										Toast.makeText(RegisterActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
										ret="true";
										handler.sendEmptyMessage(100);
										UtilLog.d("RegisterActivity  reg unit user success!!");
										regXmppUser(username,"PASSWORD_PLACEHOLDER");
									} 
									else
									{
										Toast.makeText(RegisterActivity.this, getString(R.string.register_failed), Toast.LENGTH_SHORT).show();
										ret="false";
									} 
								}
							});
				}
				return ret;
			}
		};
		IUiCallback iCallback=new IUiCallback() {
			
			@Override
			public void uiCallback(String ret) {

				
			}
		};
		asyncTaskControl.execute(icontrol,iCallback);
	}
	/**
	 * 注册XMPP用户
	 * @param user
	 * @param pwd
	 */
	
	private void regXmppUser(final String user,final String pwd){
		// Runs createUser on a pool thread rather than the callback's thread. The account id is
		// the user name with a fixed domain suffix appended.
		AppThreadPool.getTheadPool(true)
		             .submit(new Runnable() {
					
					@Override
					public void run() {
						UtilLog.d("RegisterActivity  reg regXmppUser");
						XmppControl.createUser(user+"@im.example", pwd);
					}
		             });
		
		
	}

	/**
	 * Built during construction on the main thread and bound to its Looper. finish() for message
	 * 100 therefore runs there, even when the registration reply sends the message from another
	 * thread.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 100:
			{
				finish();
				break;
			}
			}
		}
	};
	@Override
	protected void onDestroy() {
		smsBtn.removeCallbacks(null);
		// Releases the UserUnit binding and the receiver registered in initial. A receiver left
		// registered would outlive the activity.
		userunit.unbindService();
		if(smsReceiver != null){
			unregisterReceiver(smsReceiver);
		}
		super.onDestroy();
	}
	
	
	/**
	 * Collects the sender and body from every part of one SMS broadcast and puts any code found
	 * into smsTxt.
	 */
	public class SmsReceiver extends BroadcastReceiver{
        
        /**
         * Matches exactly six digits with no digit directly before or after them. In "code 123456
         * ok" it finds 123456, while a run like 1234567 yields no match.
         */
        private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
            
        @Override
        public void onReceive(Context context, Intent intent) {
                
            try {
                StringBuilder SMSAddress = new StringBuilder();
                StringBuilder SMSContent = new StringBuilder();
                
                Bundle bundle = intent.getExtras();
                    
                if(bundle != null){    
                    
                    // "pdus" holds one raw byte array per message part, and each one is decoded
                    // with createFromPdu.
                    Object[] pdusObjects = (Object[])bundle.get("pdus");
                    SmsMessage[] messages = new SmsMessage[pdusObjects.length];

                    for(int i = 0; i < pdusObjects.length; i++){
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdusObjects[i]);
                    }

                    for(SmsMessage message : messages){
                        SMSAddress.append( message.getDisplayOriginatingAddress() );
                        SMSContent.append( message.getDisplayMessageBody() );
                        // Matching reruns after each part on all the text gathered so far. A code
                        // split across parts is therefore found once its last part has been
                        // appended.
                        if(smsTxt != null){        // 匹配短信中的数字
                            try {
                            	String content = SMSContent.toString();
                                // patternCode returns null on empty text or no match. The
                                // exception that trim then throws is caught below, and smsTxt
                                // keeps its earlier text.
                                String code = patternCode( content ).trim();
                                // The field is overwritten only when a non-empty code was found.
                                if(!TextUtils.isEmpty(code)){
                                	smsTxt.setText(code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }    
                        }
                         
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        /**正则匹配短信中的验证码
         * @param patternContent
         * @return
         */
        private String patternCode(String patternContent) {
            String s = null;
            if (TextUtils.isEmpty(patternContent)) {
                return null;
            }
            // find stops at the first qualifying run, so when one text holds two codes the earlier
            // one is returned.
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if(matcher.find()){
                s = matcher.group();
            }
            return s;
        }
    }
}
