/*
 * Wraps a remote user-account service behind one callback-based method per account operation,
 * reaching it through Android service binding and the AIDL interface ICHUserService. The
 * operations cover login, registration, profile and avatar, security phone, passwords, tokens and
 * third-party binding. Every public operation follows the same path. checkService gates it,
 * getServiceConnect binds and stores an OnConnectStatus, and onServiceConnected reports "connect".
 * The callback then builds an AIDL stub and calls the matching userService method, and the stub's
 * onResult unbinds and hands the result to the caller on a fresh Looper thread. Because the
 * instance shares userService, connectStatus, componentName and bindFlag across these steps, one
 * binding serves one request at a time, and nested requests use a new UserUnit.
 */
package com.syvovio.chuser.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.syvovio.chuser.R;
import com.syvovio.chuser.common.NetConstant;
import com.syvovio.chuser.common.Utils;
import com.syvovio.chuser.friend.OnConnectStatus;
import com.syvovio.chuser.init.CHInit;
import com.syvovio.chuser.init.ICHUserService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Each instance owns one ServiceConnection. It reads its context and package name from the CHInit
 * singleton when constructed, so CHInit must already hold them at that point.
 */
public class UserUnit {
	/**
	 * AIDL proxy obtained in onServiceConnected. It is null until the first connection, so every
	 * service call in this class is made from inside the connect callback.
	 */
	private ICHUserService userService;
	/**
	 * Application context taken from CHInit and used for bind and unbind. The Context parameters
	 * of the public methods are used for checkService, Utils retries, LoginDialog and orientation,
	 * never for binding.
	 */
	private Context mContext=null;
	private CHInit cInit;
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; unbindService does not
	 * unbind while it is null.
	 */
	private ComponentName componentName;
	/**
	 * Single slot for the pending request's connection callback. getServiceConnect overwrites it,
	 * so if two requests bind on one instance before a connection arrives, only the later callback
	 * is in the slot when onServiceConnected fires.
	 */
	private OnConnectStatus connectStatus;
	/**
	 * Set true on connect and cleared by unbindService before Context.unbindService runs. A second
	 * unbindService call therefore does not unbind the same connection twice, which
	 * Context.unbindService would reject with IllegalArgumentException.
	 */
	private boolean bindFlag = false;
	/**
	 * Shared connection object for every bind this instance makes; it converts the IBinder and
	 * notifies the stored callback.
	 */
	ServiceConnection serviceconnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only componentName is cleared here; userService and bindFlag keep their values, and
			// unbindService then skips the unbind because it checks componentName first.
			componentName = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface turns the raw IBinder into the typed ICHUserService proxy used by every
			// request method.
			userService = ICHUserService.Stub.asInterface(service);
			componentName = name;
			bindFlag = true;
			// "connect" is the only state this class sends. Each request's callback proceeds to
			// its service call from here, on the main thread where Android delivers connection
			// callbacks.
			if(userService!=null && connectStatus!=null){
				connectStatus.onStates("connect");
			}
		}
	};
	/**
	 * Package name from CHInit, passed as the first argument of every service call except
	 * setToken.
	 */
	private String pkgName;

	/**
	 * cInit has no initializer, so it is always null here and the singleton is always fetched.
	 * mContext and pkgName are read once and not refreshed later.
	 */
	public UserUnit(){
		if(cInit==null){
			cInit = CHInit.getInstance();
		}
		mContext = cInit.getContext();
		pkgName = cInit.getPkgName();
	}
	/**
	 * Binding is asynchronous: this returns right after bindService, and the request continues
	 * only when onServiceConnected invokes the stored callback.
	 */
	private void getServiceConnect(OnConnectStatus connectstatus){
		CHInit myInit = CHInit.getInstance();
		// Re-applies the current CHInit configuration before every bind by passing getConfig()
		// back into initConfig.
		myInit.initConfig(myInit.getConfig());
		this.connectStatus = connectstatus;	
		Intent intentService = new Intent();
		// The service is found by action name. setPackage makes the intent explicit, which Android
		// requires for bindService on recent versions; without it, binding throws.
		intentService.setAction("com.syvovio.chuser.init.ICHUserService");
		intentService.setPackage(NetConstant.APK_PATH);
		// BIND_AUTO_CREATE starts the service if it is not running. The constant is read through
		// the instance, but it belongs to Context.
		mContext.bindService(intentService, serviceconnection, mContext.BIND_AUTO_CREATE);			
	}
	
	/**
	 * Called from each result stub before the caller is notified, so the binding is released once
	 * per request.
	 */
	public void unbindService(){
		if(cInit!=null){
			// CHInit's own unbindService runs first, whenever cInit is set, independent of this
			// instance's binding state.
			cInit.unbindService();
		}
		if(componentName!=null){
			if(serviceconnection!=null){
				if(bindFlag){
					// The flag is cleared before unbinding, so a repeated call returns early even
					// if the first unbind throws.
					bindFlag=false;
					mContext.unbindService(serviceconnection);
				}
			}
		}
	}

	/**
	 * Requests an SMS code for username and passes start and result through unchanged, with no
	 * retry or dialog handling. If checkService returns false nothing is bound and status is never
	 * called.
	 */
	public void getSms(Context context,final String username,final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {				
					try {
						// A "disconnect" state yields an empty UserData whose field values come
						// from its no-argument constructor.
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {
									// Binder callbacks arrive on a binder thread, so onStart is
									// forwarded on a new thread that prepares a Looper first.
									// Looper.loop then keeps that thread processing messages for
									// anything the caller posts or shows there.
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();	
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									// Unbinding precedes delivery, so when status sees the result
									// this instance holds no binding and can take a new request.
									unbindService();
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onResult(result);
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}
								
							};
							// Any exception from this call, including a NullPointerException if
							// userService is null, lands in the catch below and becomes an empty
							// UserData result.
							userService.getsms(pkgName, username, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Failure results are delivered directly on the connection callback's
						// thread, not on a new Looper thread.
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
					
				}
			});
		}
	}
	/**
	 * Starts a login with only pkgName. Nothing happens when checkService fails or status is null.
	 * The result code decides the next step: "1014" goes to Utils.reLogin, "1001" or "1003" takes
	 * the login-dialog path, and anything else reaches status as is.
	 */
	public void Login(final Context context, final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){

			if(status!=null){

				getServiceConnect(new OnConnectStatus() {
					@Override
					public void onStates(final String states) {				
						try {
							if (states.equals("disconnect")) {
								status.onResult(new UserData());
							}else {
								OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
									@Override
									public void onStart() throws RemoteException {
										new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
											};
										}.start();
									}

									@Override
									public void onResult(final UserData result) throws RemoteException {
										unbindService();
										// All result handling runs on this new Looper thread
										// because it may create and show a LoginDialog, which
										// needs a thread with a Looper.
										new Thread() {
											@Override
											public void run() {
												Looper.prepare();
												Log.i("chuser", result.getCode()
														+ result.getMsg()
														+ "回调结果");
												// Code "1014" hands the request to Utils.reLogin
												// with the same context and status, so the retry
												// reports to the caller and nothing more is sent
												// from here.
												if (result.getCode().equals(
														"1014")) {
													Utils us = new Utils();
													us.reLogin(context, status);
												} else {
													if (result.getCode().equals(
															"1001")
															|| result.getCode()
																	.equals("1003")) {
														
														// When getShowDialog is false no dialog may be
														// shown: the caller gets code "1003" instead, and
														// run() returns without entering Looper.loop, so the
														// thread ends.
														boolean flag=CHInit.getInstance().getShowDialog();
														if (!flag) {
															try {
																status.onResult(new UserData(
																		"1003",
																		"未登陆"));
																return;
															} catch (RemoteException e) {
																e.printStackTrace();
																return;
															}
														}
														// setDeviceOrNot is the second gate; false logs a
														// message and reports "1003" the same way. When it
														// passes, device types "0" and "1" lock the screen
														// to portrait through a cast, so context must then
														// be an Activity.
														flag=CHInit.getInstance().setDeviceOrNot();
														if (!flag) {
															Log.i("chuser", "请初始化中间件");
															try {
																status.onResult(new UserData(
																		"1003",
																		"未登陆"));
																return;
															} catch (RemoteException e) {
																e.printStackTrace();
																return;
															}
														}else {
															// Example: getDeviceType() "1" sets portrait, while
															// "2" leaves orientation unchanged and goes straight
															// to the dialog.
															if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
																((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
															}
														}
														// The dialog's own UserData is what reaches status.
														// For a "1003" result with both gates passing, the
														// caller hears the outcome of the user's dialog
														// login rather than "1003".
														if (context != null) {
														
															new LoginDialog(
																	context,
																	new OnUserLoginStatus() {
																		@Override
																		public void result(
																		UserData userData) {
																			try {
																				status.onResult(userData);
																			} catch (RemoteException e) {
																				e.printStackTrace();
																			}
																		}
																	}).show();
														}
													} else {
														// Any other code, for example "9000", is forwarded
														// unchanged.
														try {
															status.onResult(result);
														} catch (RemoteException e1) {
														}
													}
													// Looper.loop blocks here and processes the dialog's
													// messages, so the thread stays alive until its
													// Looper is quit.
													Looper.loop();
												}
											};
										}.start();
										
									}
								};
								// This overload sends no username or password; the four-argument
								// Login further down uses LoginUs instead.
								userService.Login(pkgName, onStatus);
							}
						} catch (Exception e) {
							// Unlike the other methods, this catch does not print the exception;
							// status just receives an empty UserData.
							try {
								status.onResult(new UserData());
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Fetches the profile as UserDataInfo. Codes "1014" and "1038" retry through
	 * Utils.reGetUserInfo. Codes "1001" and "1003" pass the same two gates as Login, then show a
	 * styled LoginDialog with no callback, and the caller receives "1003" without waiting for the
	 * dialog.
	 */
	public void getUserInfo(final Context context, final OnUserInfoStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {


				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserDataInfo());
						}else {

							OnUserInfoStatus.Stub onStatus = new OnUserInfoStatus.Stub() {

								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e) {
												e.printStackTrace();
											}
											Looper.loop();
										};
									};
								}

								@Override
								public void onResult(final UserDataInfo result) throws RemoteException {
									unbindService();
									new Thread(){
									public void run() {
									
										Looper.prepare();
										// Logs the code and message concatenated with a fixed
										// suffix before any branching.
										Log.i("chuser", result.getCode()+result.getMsg()+"11111");
										if (result.getCode().equals("1014")||result.getCode().equals("1038")) {
											Utils us = new Utils();
											us.reGetUserInfo(context, status);
										}else {

											if (result.getCode().equals("1001")||result.getCode().equals("1003")) {

												boolean flag=CHInit.getInstance().getShowDialog();
												if (!flag) {
													try {
														status.onResult(new UserDataInfo("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}
												flag=CHInit.getInstance().setDeviceOrNot();
												if (!flag) {
													Log.i("chuser", "请初始化中间件");
													try {
														status.onResult(new UserDataInfo("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}else {
													if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
														((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
													}
												}
												// Example: code "1003", both gates pass and device
												// type "0", so the screen goes portrait, the dialog
												// is shown, and status gets a new
												// UserDataInfo("1003", ...) right after show()
												// returns.
												if (context != null) {
													new LoginDialog(context,R.style.regdialog).show();
												}

												// This report is sent whether or not the dialog was
												// shown, since a null context only skips the dialog.
												try {
													status.onResult(new UserDataInfo(
															"1003", "未登陆"));
												} catch (RemoteException e) {
													e.printStackTrace();
												}
											} else {
												try {
													status.onResult(result);
												} catch (RemoteException e1) {
												}

											}
											Looper.loop();
										}
									};
								}.start();

								}

							};

							// Exceptions from binding or this call become an empty UserDataInfo,
							// delivered on the connection callback's thread.
							userService.getUserInfo(pkgName, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserDataInfo());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Resolves the avatar by first calling getUserInfo, then either reading the cached image or
	 * downloading it. Codes ending in "000", such as "9000", count as success; others, for example
	 * "1003", are passed on with a null bitmap. All work here runs inside getUserInfo's result
	 * callback on its Looper thread, so the download blocks that thread, not the caller's.
	 */
	public void getIconBitmap(Context context,final OnBitmapStatus onstatus)
	{
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getUserInfo(context, new OnUserInfoStatus.Stub() {

				@Override
				public void onStart() throws RemoteException {
				}

				@Override
				public  void onResult(UserDataInfo userDataInfo) throws RemoteException {
					// endsWith rather than equals, so any code with that suffix is treated as
					// success.
					if(userDataInfo.code.endsWith("000")){
						UserInfo userInfo = userDataInfo.userInfo;
						Log.i("chuser", "获取的头像Url："+userDataInfo.userInfo.getIconURL());
						// When Files.compare returns true for this URL, the image comes from local
						// storage through Files.readImage and no network request is made.
						if(Files.compare(userInfo.getIconURL())){
							Bitmap bitmap = null;
							try {
								byte[] data = Files.readImage(userInfo.getIconURL());
								// If readImage throws, bitmap stays null and the caller still gets
								// the success code with the fixed message. A null bitmap from
								// decodeByteArray for undecodable data is passed on the same way.
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);  
							} catch (IOException e) {
								e.printStackTrace();
							}  
							BitmapData bData = new BitmapData();
							bData.code = userDataInfo.code;
							bData.msg = "获取头像成功";
							bData.setBitmap(bitmap);
							onstatus.result(bData);
						}else{
							URL url;  
						    try {  
						        url = new URL(userInfo.getIconURL());  
						        // Blocking HttpURLConnection GET on the current thread;
						        // setDoInput(true) matches the default, and connect() opens the
						        // connection before the stream is read.
						        HttpURLConnection conn = (HttpURLConnection)url.openConnection();  
						        conn.setDoInput(true);  
						        conn.connect();  
						        InputStream is = conn.getInputStream();  
						        if (is == null) {  
						            throw new RuntimeException("stream is null");  
						        }  
						        try {
									// readStream closes is itself before returning the bytes.
									byte[] data = readStream(is);  
								    if (data != null) {
								    	Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);  
								    	BitmapData bData = new BitmapData();
								    	bData.code = userDataInfo.code;
								    	bData.msg = userDataInfo.msg;
								    	bData.setBitmap(bitmap);
								    	// The caller is notified before caching, so a failure
								    	// while saving does not change what the caller received.
								    	onstatus.result(bData);
								    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
								        // The decoded bitmap is re-encoded as PNG, so the cached
								        // bytes are PNG whatever format the server sent. PNG is
								        // lossless, so the quality value 100 has no effect.
								        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
								        try {
											// Files.deleteDirectory is applied to
											// CHInit.StoreImagePath before saving. The image is
											// then saved under its URL, the same key later given
											// to Files.compare and Files.readImage.
											Files.deleteDirectory(CHInit.StoreImagePath);
											Files.saveImage(userDataInfo.userInfo.getIconURL(), baos.toByteArray());
										} catch (IOException e) {
											e.printStackTrace();
										}
								    }  
						        } catch (Exception e) {
									e.printStackTrace();
								}  
						        is.close();  
						    } catch (MalformedURLException e) {  
						        e.printStackTrace();  
						        BitmapData bData = new BitmapData();
						        bData.code = userDataInfo.code;
						        bData.msg = userDataInfo.msg;
						        bData.setBitmap(null);
						        onstatus.result(bData);
						    } catch (IOException e) {  
						        e.printStackTrace();  
						        BitmapData bData = new BitmapData();
						        bData.code = userDataInfo.code;
						        bData.msg = userDataInfo.msg;
						        bData.setBitmap(null);
						        onstatus.result(bData);
						    } 	
						}  
						
					}else{
						BitmapData bData = new BitmapData();
						bData.code = userDataInfo.code;
						bData.msg = userDataInfo.msg;
						bData.setBitmap(null);
						onstatus.result(bData);
					}
				}
			});
		}
	}
	/**
	 * Reads the stream to its end in 1024-byte chunks, closes both streams and returns all bytes.
	 * For example, a 2500-byte body is read as 1024, 1024 and 452 bytes, and an empty stream gives
	 * a zero-length array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {  
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	    byte[] buffer = new byte[1024];    
	    int len = -1;  
	    // read returns -1 only at end of stream. Exactly len bytes are copied each pass because a
	    // read can fill less than the whole buffer.
	    while( (len=inStream.read(buffer)) != -1){  
	        outStream.write(buffer, 0, len);  
	    }  
	    outStream.close();  
	    inStream.close();  
	    return outStream.toByteArray();  
	}  
	
	
	/**
	 * Saves the given UserInfo through the service. Codes "1014" and "1038" retry through
	 * Utils.reSetUserInfo with the same userInfo, "1001" and "1003" pass the login gates, show the
	 * styled dialog and report "1003", and other codes pass through.
	 */
	public void setUserInfo(final Context context, final UserInfo userInfo, final OnUserInfoStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			
			getServiceConnect(new OnConnectStatus() {

				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserDataInfo());
						}else {
							OnUserInfoStatus.Stub onStatus = new OnUserInfoStatus.Stub() {

								@Override
								public void onStart() throws RemoteException {
									new Thread(){
									public void run() {
										Looper.prepare();
										try {
											status.onStart();
										} catch (RemoteException e) {
											e.printStackTrace();
										}
										Looper.loop();
									};
								};

								}

								@Override
								public void onResult(final UserDataInfo result) throws RemoteException {
									unbindService();
									new Thread(){
										public void run() {
										Looper.prepare();
										if (result.getCode().equals("1014")||result.getCode().equals("1038")) {
										Utils us = new Utils();
										// The retry receives the original userInfo, so it repeats
										// the same update.
										us.reSetUserInfo(context,userInfo, status);
										}else {
										if (result.getCode().equals("1001")||result.getCode().equals("1003")) {
											
										boolean flag=CHInit.getInstance().getShowDialog();
										if (!flag) {
											try {
												status.onResult(new UserDataInfo("1003","未登陆"));
												return;
											} catch (RemoteException e) {
												e.printStackTrace();
												return;
											}
										}
										flag=CHInit.getInstance().setDeviceOrNot();
										if (!flag) {
											Log.i("chuser", "请初始化中间件");
											try {
												status.onResult(new UserDataInfo("1003","未登陆"));
												return;
											} catch (RemoteException e) {
												e.printStackTrace();
												return;
											}
										}else {
											if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
												((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
											}
										}
										if (context != null) {
												new LoginDialog(context,R.style.regdialog).show();												
										}
											try {
												status.onResult(new UserDataInfo("1003","未登陆"));
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										}else {
										try {
										status.onResult(result);
										} catch (RemoteException e1) {
										}
										}
										Looper.loop();
										}
									};
									}.start();
								}

							};
							// Unlike the other calls here, the callback argument comes before the
							// data argument.
							userService.setUserInfo(pkgName, onStatus, userInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserDataInfo());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Changes the security phone using smscode and newPhoneNumber. Result handling matches
	 * setUserInfo, with Utils.reSetSecurityPhone as the retry for "1014" and "1038".
	 */
	public void setSecurityPhone(final Context context, final String smscode,final String newPhoneNumber,final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread() {
										@Override
										public void run() {
										Looper.prepare();
										if (result.getCode().equals("1014")||result.getCode().equals("1038")) {
											Utils us = new Utils();
											// The retry receives the original smscode and number,
											// so it repeats the same request.
											us.reSetSecurityPhone(context, smscode, newPhoneNumber, status);
										}else {
											if (result.getCode().equals("1001")||result.getCode().equals("1003")) {
												
												boolean flag=CHInit.getInstance().getShowDialog();
												if (!flag) {
													try {
														status.onResult(new UserData("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}
												flag=CHInit.getInstance().setDeviceOrNot();
												if (!flag) {
													Log.i("chuser", "请初始化中间件");
													try {
														status.onResult(new UserData("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}else {
													if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
														((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
													}
												}
											
												if (context != null) {
													new LoginDialog(context,R.style.regdialog).show();												
												}
												try {
													status.onResult(new UserData("1003","未登陆"));
												} catch (RemoteException e) {
													e.printStackTrace();
												}
											}else{
												try {
													status.onResult(result);
												} catch (RemoteException e1) {
												}
											}
											Looper.loop();
										}
									};
									}.start();
								}

							};
							userService.setSecurityPhone(pkgName, smscode, newPhoneNumber, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Reads the security phone. "1014" and "1038" retry through Utils.reGetSecurityPhone, "1001"
	 * and "1003" show the styled dialog and report "1003", and other codes are forwarded.
	 */
	public void getSecurityPhone(final Context context, final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread() {
										@Override
										public void run() {
										Looper.prepare();
										if (result.getCode().equals("1014")||result.getCode().equals("1038")) {
											Utils us = new Utils();
											us.reGetSecurityPhone(context, status);
										}else {
											if (result.getCode().equals("1001")||result.getCode().equals("1003")) {

												boolean flag=CHInit.getInstance().getShowDialog();
												if (!flag) {
													try {
														status.onResult(new UserData("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}
												flag=CHInit.getInstance().setDeviceOrNot();
												if (!flag) {
													Log.i("chuser", "请初始化中间件");
													try {
														status.onResult(new UserData("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}else {
													if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
														((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
													}
												}
												if (context != null) {
													new LoginDialog(context,R.style.regdialog).show();												
												}
												try {
													status.onResult(new UserData("1003","未登陆"));
												} catch (RemoteException e) {
													e.printStackTrace();
												}
											}else{
												try {
													status.onResult(result);
												} catch (RemoteException e1) {
												}
											}
											Looper.loop();
										}
									};
									}.start();
								}

							};
							userService.getSecurityPhone(pkgName, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}
	/**
	 * Uploads a new avatar bitmap. Besides the usual "1014"/"1038" retry and login-dialog
	 * handling, a "9000" result also stores the bitmap locally so getIconBitmap can find it
	 * without downloading.
	 */
	public void setHeadImage(final Context context, final Bitmap bitmap,final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {

									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread() {
										@Override
										public void run() {
										Looper.prepare();
										if (result.getCode().equals("1014")||result.getCode().equals("1038")) {
											Utils us = new Utils();
											us.reSetHeadImage(context, bitmap, status);
										}else {
											// On "9000" the result message becomes the save name,
											// as getIconBitmap saves under the icon URL. The same
											// bitmap sent to the service is compressed to PNG
											// after the store directory is cleared. "9000" then
											// falls through to the last else and reaches status
											// unchanged.
											if(result.getCode().equals("9000")){
			                            		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
			                                    try {
			                                    	Files.deleteDirectory(CHInit.StoreImagePath);
			        								Files.saveImage(result.getMsg(), baos.toByteArray());
			        							} catch (IOException e) {
			        								e.printStackTrace();
			        							}
			                                    Log.i("chuser", "头像信息保存成功"+result.getMsg());
			                                }
											if (result.getCode().equals("1001")||result.getCode().equals("1003")||result.getCode().equals("1014")) {
												
												boolean flag=CHInit.getInstance().getShowDialog();
												if (!flag) {
													try {
														status.onResult(new UserData("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}
												flag=CHInit.getInstance().setDeviceOrNot();
												if (!flag) {
													Log.i("chuser", "请初始化中间件");
													try {
														status.onResult(new UserData("1003","未登陆"));
														return;
													} catch (RemoteException e) {
														e.printStackTrace();
														return;
													}
												}else {
													if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
														((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
													}
												}
												if (context != null) {
													new LoginDialog(context,R.style.regdialog).show();												
												}
												try {
													status.onResult(new UserData("1003","未登陆"));
												} catch (RemoteException e) {
													e.printStackTrace();
												}
											}else {
												try {
													status.onResult(result);
												} catch (RemoteException e1) {
												}
											}
											Looper.loop();
										}
									};
									}.start();
								}

							};
							userService.setHeadImage(pkgName, bitmap, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Changes the password from oldPasswd to newPasswd. On "9000" it also fetches a token with the
	 * configured device type, model and code, then logs in again with the token's user name and
	 * newPasswd. Codes "1014" and "1038" retry through Utils.reChangePassword, and "1001" and
	 * "1003" take the login-dialog path.
	 */
	public void changePassword(final Context context, final String oldPasswd,final String newPasswd,final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {

									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread() {
										@Override
										public void run() {
										Looper.prepare();
											if(result.getCode().equals("9000")){	
												// A separate UserUnit is used because this instance
												// has just unbound and its single connectStatus slot
												// would be overwritten; the new instance has its own
												// ServiceConnection and binding.
												UserUnit userUnit = new UserUnit();
												userUnit.getToken(context, CHInit.getInstance().getConfig().getDeviceType(), CHInit.getInstance().getConfig().getDeviceModel(),
														CHInit.getInstance().getConfig().getDeviceCode(), new OnUserTokenStatus.Stub() {
											
												@Override
												public void onStart() throws RemoteException {
												}
												
												@Override
												public void onResult(
														UserTokenInfo userTokenInfo)
														throws RemoteException {
													// The re-login runs when the token call returns
													// "9000" or "1014". It reports success to status
													// only if that login itself returns "9000"; other
													// codes send nothing from this branch.
													if(userTokenInfo.getCode().equals("9000")||userTokenInfo.getCode().equals("1014")){

														String passwd = newPasswd;
														String userName = userTokenInfo.getUserToken().getUserName();

														UserUnit userUnit = new UserUnit();
														// Another new UserUnit keeps the login's binding
														// apart from the token request's.
														userUnit.Login(context, userName, passwd,new OnUserStatus.Stub() {

															@Override
															public void onStart() throws RemoteException {
															}

															@Override
															public void onResult(
																	UserData resultJson)
																	throws RemoteException {
																if(resultJson.getCode().equals("9000")){
																	status.onResult(new UserData("9000","修改密码成功"));
																}
															}

														});
													}
												}
											});		
												
												// This success report does not wait for the token
												// and re-login flow started above, and return leaves
												// run() before Looper.loop.
												try {
													status.onResult(new UserData("9000","修改密码成功"));
													return;
												} catch (RemoteException e) {
													e.printStackTrace();
												}
											
											}
										// Reached for codes other than "9000", or when the success
										// report above throws.
										if (result.getCode().equals("1014")||result.getCode().equals("1038")) {
											Utils us = new Utils();
											us.reChangePassword(context, oldPasswd, newPasswd, status);
										}else {
										if (result.getCode().equals("1001")||result.getCode().equals("1003")) {
											
											boolean flag=CHInit.getInstance().getShowDialog();
											if (!flag) {
												try {
													status.onResult(new UserData("1003","未登陆"));
													return;
												} catch (RemoteException e) {
													e.printStackTrace();
													return;
												}
											}
											flag=CHInit.getInstance().setDeviceOrNot();
											if (!flag) {
												Log.i("chuser", "请初始化中间件");
												try {
													status.onResult(new UserData("1003","未登陆"));
													return;
												} catch (RemoteException e) {
													e.printStackTrace();
													return;
												}
											}else {
												if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
													((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
												}
											}
											if (context != null) {
												new LoginDialog(context,R.style.regdialog).show();												
											}
											try {
												status.onResult(new UserData("1003","未登陆"));
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										}else{
											try {
												status.onResult(result);
											} catch (RemoteException e1) {
											}
										}
										Looper.loop();
										}
									};
									}.start();
								}

							};
							userService.changePassword(pkgName, oldPasswd, newPasswd, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}
	/**
	 * Starts password recovery for username using secPhoneNum. "1014" and "1038" retry through
	 * Utils.reFindPassword with the same arguments, "1001" and "1003" show the styled dialog and
	 * report "1003", and other codes are forwarded.
	 */
	public void findPassword(final Context context, final String username,final String secPhoneNum,final OnUserStatus status) {
		
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread() {
										@Override
										public void run() {
											Looper.prepare();
										if (result.getCode().equals("1014")||result.getCode().equals("1038")) {
											Utils us = new Utils();
											us.reFindPassword(context, username, secPhoneNum, status);
										}else {
										if (result.getCode().equals("1001")||result.getCode().equals("1003")) {

											boolean flag=CHInit.getInstance().getShowDialog();
											if (!flag) {
												try {
													status.onResult(new UserData("1003","未登陆"));
													return;
												} catch (RemoteException e) {
													e.printStackTrace();
													return;
												}
											}
											flag=CHInit.getInstance().setDeviceOrNot();
											if (!flag) {
												Log.i("chuser", "请初始化中间件");
												try {
													status.onResult(new UserData("1003","未登陆"));
													return;
												} catch (RemoteException e) {
													e.printStackTrace();
													return;
												}
											}else {
												if(CHInit.getInstance().getConfig().getDeviceType().equals("0")||CHInit.getInstance().getConfig().getDeviceType().equals("1")){
													((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
												}
											}
											if (context != null) {
												new LoginDialog(context,R.style.regdialog).show();												
											}
											try {
												status.onResult(new UserData("1003","未登陆"));
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										}else{
											try {
												status.onResult(result);
											} catch (RemoteException e1) {
											}
										}
											Looper.loop();
										}
									};
									}.start();
								}

							};
							userService.findPassword(pkgName, username, secPhoneNum, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}
	/**
	 * Logs out and forwards the service's result unchanged. The stub's onStart is empty, so
	 * status.onStart is never called for this request.
	 */
	public void logout(final Context context, final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {

								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onResult(result);
											} catch (RemoteException e) {
											}
											Looper.loop();
										};
									}.start();
								}

							};
							userService.logout(pkgName, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Asks the service for a token for the given device type, model and code, and forwards the
	 * UserTokenInfo unchanged. changePassword relies on this to learn the user name after a
	 * password change.
	 */
	public void getToken(Context context,final String deviceType, final String deviceModel, final String deviceCode,final OnUserTokenStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							// Failure paths use an empty UserTokenInfo, matching this method's
							// callback type.
							status.onResult(new UserTokenInfo());
						}else {
							OnUserTokenStatus.Stub onStatus = new OnUserTokenStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {

								}

								@Override
								public void onResult(
										final UserTokenInfo result)
										throws RemoteException {
									// Unbinding here releases this instance before the result
									// thread starts, as in every other method.
									unbindService();
									
									new Thread(){
										public void run(){
											Looper.prepare();
											try {
												status.onResult(result);
											} catch (RemoteException e) {
											}
											Looper.loop();
										};
									}.start();
								}
							};
							userService.getToken(pkgName, deviceType, deviceModel,  deviceCode, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserTokenInfo());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Stores a token for username together with a password through the service and forwards the
	 * result unchanged; onStart is not passed on.
	 */
	public void setToken(Context context,final String username, final String token,final String password, final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){		
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {

								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onResult(result);
											} catch (RemoteException e) {
											}
											Looper.loop();
										};
									}.start();
								}

							};
							// This service call is the only one in the class made without pkgName.
							userService.setToken(username, token, password, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Asks the service to check token for username and forwards the UserData unchanged; onStart is
	 * not passed on.
	 */
	public void checkToken(Context context,final String username, final String token, final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {

								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onResult(result);
											} catch (RemoteException e) {
											}
											Looper.loop();
										};
									}.start();
								}

							};
							userService.checkToken(pkgName, username, token, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Registers userInfo with password and smscode. Start and result are both forwarded unchanged,
	 * with no retry or dialog handling.
	 */
	public void Register(Context context,final UserInfo userInfo,final String password,final String smscode,final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {

				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {

								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onResult(result);
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}
								
							};
							userService.Register(pkgName,userInfo, password, smscode, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Registers username with no password or code arguments, forwarding start and result
	 * unchanged.
	 */
	public void DirectRegister(Context context,final String username,final OnUserStatus status) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			
			getServiceConnect(new OnConnectStatus() {

				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							status.onResult(new UserData());
						}else {
							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {

								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												status.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread(){
									public void run() {
										Looper.prepare();
										try {
											status.onResult(result);
										} catch (RemoteException e1) {
										}
										Looper.loop();
									};
								}.start();
								}
								
							};
							userService.DirectRegister(pkgName,username, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							status.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Registers userInfo with password through the service's OtherRegister, forwarding start and
	 * result unchanged.
	 */
	public void OtherRegister(Context context,final UserInfo userInfo,final String password,final OnUserStatus onUserStatus) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){

			getServiceConnect(new OnConnectStatus() {
				@Override
				public void onStates(String onConnectStates) {
					try {
						if (onConnectStates.equals("disconnect")) {
							// The "disconnect" case sends a UserData built from these two literal
							// strings rather than an empty one; an exception below still sends an
							// empty UserData.
							onUserStatus.onResult(new UserData("ErrorCode.ERR_SERVER_UNBIND","服务"));
						}else {
							OnUserStatus.Stub stubOnStatus = new OnUserStatus.Stub() {
								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												onUserStatus.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}
								
								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												onUserStatus.onResult(result);
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}
								
							};
							userService.OtherRegister(pkgName, userInfo, password, stubOnStatus);	
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							onUserStatus.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
				
			});
		}
		
	}

	/**
	 * Login overload with explicit credentials. It calls the service's LoginUs and forwards start
	 * and result unchanged, without the code-based retry or dialog of the two-argument Login;
	 * changePassword uses it to sign in with the new password.
	 */
	public void Login(Context context, final String username, final String password, final OnUserStatus onUserstatus) {	
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {

				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							onUserstatus.onResult(new UserData());
						}else {


							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {

								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												onUserstatus.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData result) throws RemoteException {
									unbindService();
									new Thread(){
									public void run() {
										Looper.prepare();
										try {
											onUserstatus.onResult(result);
										} catch (RemoteException e1) {
										}
										Looper.loop();
									};
									}.start();
								}
							};
							userService.LoginUs(pkgName, username, password, onStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							onUserstatus.onResult(new UserData());
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
				
			});}
	}

	/**
	 * Binds username to a third-party name and ID through the service's bindIds, forwarding start
	 * and result unchanged.
	 */
	public void bindCHID2ID(Context context, final String username, final String thirdName, final String thirdID, final OnUserStatus onUserstatus) {
		CHInit myInit = CHInit.getInstance();
		Boolean b = myInit.checkService(context);
		if(b){
			getServiceConnect(new OnConnectStatus() {

				@Override
				public void onStates(String states) {
					try {
						if (states.equals("disconnect")) {
							onUserstatus.onResult(new UserData());
						}else {


							OnUserStatus.Stub onStatus = new OnUserStatus.Stub() {

								@Override
								public void onStart() throws RemoteException {
									new Thread(){
										public void run() {
											Looper.prepare();
											try {
												onUserstatus.onStart();
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}

								@Override
								public void onResult(final UserData resultJson) throws RemoteException {
									unbindService();
									new Thread(){
										public void run() {
												Looper.prepare();
											try {
												onUserstatus.onResult(resultJson);
											} catch (RemoteException e1) {
											}
											Looper.loop();
										};
									}.start();
								}
							};
							// If this call or anything before it in the try throws, the exception
							// is swallowed and onUserstatus receives nothing, unlike the other
							// methods, which send an empty UserData.
							userService.bindIds(pkgName, username, thirdName, thirdID, onStatus);
						}
					} catch (Exception e) {
					
					}
				}
				
			});}

	}



}
