/*
 * Wraps user and friend requests so that each one runs only after a fresh token fetch and login.
 * Every re* method follows the same asynchronous chain. First it asks UserUnit.getToken for a
 * token, passing the device type, model and code from the CHInit config. Then it logs in with the
 * username and password carried by that token result, and only inside the login callback does it
 * issue the wrapped request, handing it the caller's callback unchanged. If either stage is
 * rejected, the caller's callback gets one result built from code "1014" and a fixed message,
 * typed to match that callback.
 */
package com.syvovio.chuser.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.syvovio.chuser.friend.AppInfoData;
import com.syvovio.chuser.friend.FriendData;
import com.syvovio.chuser.friend.FriendListData;
import com.syvovio.chuser.friend.FriendRecommData;
import com.syvovio.chuser.friend.FriendReqData;
import com.syvovio.chuser.friend.FriendUnit;
import com.syvovio.chuser.friend.OnAppInfoStatus;
import com.syvovio.chuser.friend.OnFriendListStatus;
import com.syvovio.chuser.friend.OnFriendReqStatus;
import com.syvovio.chuser.friend.OnFriendStatus;
import com.syvovio.chuser.friend.OnRecommFriendStatus;
import com.syvovio.chuser.init.CHInit;
import com.syvovio.chuser.user.OnUserInfoStatus;
import com.syvovio.chuser.user.OnUserStatus;
import com.syvovio.chuser.user.OnUserTokenStatus;
import com.syvovio.chuser.user.UserData;
import com.syvovio.chuser.user.UserDataInfo;
import com.syvovio.chuser.user.UserInfo;
import com.syvovio.chuser.user.UserTokenInfo;
import com.syvovio.chuser.user.UserUnit;

import java.util.List;

/**
 * Keeps no per-call state; each re* method creates new UserUnit or FriendUnit objects for every
 * step, so calls on one instance do not affect each other and may overlap.
 */
public class Utils {
	
	public Utils() {}

	Handler loginHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
	};
	public void reLoginDialog(Context context) {
		
	}
	
	/**
	 * Refreshes the session. It runs the token and credential-login steps and then calls the
	 * two-argument Login overload with the caller's OnUserStatus. The caller therefore receives
	 * the UserData from that final login, or the code "1014" failure result from an earlier stage.
	 */
	public void reLogin(final Context context, final OnUserStatus status) {
		// Device type, model and code are read from the CHInit singleton's config each time the
		// method runs, so the values in force at call time are the ones sent with the token
		// request.
		new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(), 
				CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
				new OnUserTokenStatus.Stub(){

					// The token stage's start is not passed on; the caller's status hears nothing
					// until a failure result or the wrapped call's own callbacks arrive.
					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						// Token codes "9000" and "1014" both lead to a login attempt; any other
						// code goes straight to the else branch. For example, a token result with
						// code "1014" still logs in, while any third code skips the login
						// entirely.
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							// The login credentials come from the token result, not from the
							// caller, so the caller never supplies a password for this step.
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							// Nesting this login inside the token callback fixes the order: the
							// login cannot start until the token result has arrived and passed the
							// code check.
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								// Empty, like the other onStart handlers here, so the login's
								// start is not reported to the caller.
								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									// Only login code "9000" lets the chain go on; a login that
									// answers "1014" or anything else is treated the same as a
									// rejection.
									if(resultJson.getCode().equals("9000")) {
										// The caller's status goes directly to this second login,
										// so its result reaches the caller without passing through
										// this class.
										new UserUnit().Login(context, status);
									} else {
											// A failed login is reported with the same code and
											// message as a failed token stage, so a caller seeing
											// "1014" cannot tell which stage rejected it.
											status.onResult(new UserData("1014", "令牌失效"));  
									}
								}
								
							});
						} else {
							// The token stage was rejected: no login is attempted and the caller's
							// status is called exactly once with the failure result.
							status.onResult(new UserData("1014", "令牌失效")); 
						}
						
					}
			
		});
	}

	/**
	 * Runs the token and login chain and then fetches the user's info. Because the callback is
	 * OnUserInfoStatus, both failure paths report a UserDataInfo rather than a UserData.
	 */
	public void reGetUserInfo(final Context context, final OnUserInfoStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(), 
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

						@Override
						public void onStart() throws RemoteException {
							
						}

						@Override
						public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
							if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
								
								final String passwd = userTokenInfo.getUserToken().getPassword();
								final String userName = userTokenInfo.getUserToken().getUserName();
								new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

									@Override
									public void onStart() throws RemoteException {
										
									}

									@Override
									public void onResult(UserData resultJson)
											throws RemoteException {
										
										// Only this method logs the login code, under the tag
										// "chuser". It does so for every login outcome, before the
										// branch on "9000".
										Log.i("chuser", "tokenCHeck结果   " + resultJson.getCode());
										if(resultJson.getCode().equals("9000")) {
											// The caller's OnUserInfoStatus goes straight to
											// getUserInfo, so its result reaches the caller
											// unmodified.
											new UserUnit().getUserInfo(context, status);
										} else {
											status.onResult(new UserDataInfo("1014", "令牌失效"));										
										}
										
									}
									
								});
							} else {
								status.onResult(new UserDataInfo("1014", "令牌失效"));
							}
						}
				
			});
	}

	/**
	 * Runs the chain and then submits userInfo. The object is only held by the callbacks and
	 * passed on unchanged; nothing in it is read or checked here.
	 */
	public void reSetUserInfo(final Context context, final UserInfo userInfo, final OnUserInfoStatus status) {
		new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(), 
				CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
				new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									if(resultJson.getCode().equals("9000")) {
										// Reached only after a login answering "9000"; setUserInfo
										// then reports to the caller's status directly.
										new UserUnit().setUserInfo(context, userInfo, status);
									} else {
										status.onResult(new UserDataInfo("1014", "令牌失效"));
									}
									
								}
								
							});
						} else {
							status.onResult(new UserDataInfo("1014", "令牌失效"));
						}
						
					}
			
		});
	}

	/**
	 * Runs the chain and then calls setSecurityPhone with the caller's SMS code and new number.
	 * The parameters are final because the anonymous callbacks read them later, after both
	 * asynchronous stages have finished.
	 */
	public void reSetSecurityPhone(final Context context, final String smscode, final String newPhoneNumber, final OnUserStatus status) {
		new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(), 
				CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
				new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										// smscode and newPhoneNumber are forwarded as given; no
										// format or emptiness check happens in this class.
										new UserUnit().setSecurityPhone(context, smscode, newPhoneNumber, status);
									} else {
										status.onResult(new UserData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new UserData("1014", "令牌失效"));  
						}
						
					}
			
		});
	}
	
	/**
	 * Takes no request data of its own: the chain ends in getSecurityPhone, and failures are
	 * reported as UserData through the caller's OnUserStatus.
	 */
	public void reGetSecurityPhone(final Context context, final OnUserStatus status) {
		new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(), 
				CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
				new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new UserUnit().getSecurityPhone(context, status);
									} else {
										status.onResult(new UserData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new UserData("1014", "令牌失效")); 
						}
						
					}
			
		});
	}

	/**
	 * Runs the chain and then uploads the bitmap. The callbacks keep the Bitmap reference until
	 * setHeadImage is called after both stages, so it must still be usable at that point.
	 */
	public void reSetHeadImage(final Context context, final Bitmap bitmap, final OnUserStatus status) {
		new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(), 
				CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
				new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new UserUnit().setHeadImage(context, bitmap, status);
									} else {
										status.onResult(new UserData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new UserData("1014", "令牌失效"));
						}
						
					}
			
		});
	}

	/**
	 * Runs the chain and then calls changePassword. The login uses the token's stored password,
	 * while oldPasswd and newPasswd go only to changePassword.
	 */
	public void reChangePassword(final Context context, final String oldPasswd, final String newPasswd, final OnUserStatus status) {
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							// This passwd is the one stored with the token and is unrelated to the
							// caller's oldPasswd and newPasswd.
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										// Reached only after the token-based login answered
										// "9000"; changePassword's outcome goes to the caller's
										// status directly.
										new UserUnit().changePassword(context, oldPasswd, newPasswd, status);
									} else {
										status.onResult(new UserData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new UserData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then calls findPassword with the caller's username and security phone
	 * number.
	 */
	public void reFindPassword(final Context context, final String username, final String secPhoneNum, final OnUserStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							// userName (capital N) comes from the token and is used only to log
							// in; the caller's username parameter is passed only to findPassword.
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new UserUnit().findPassword(context, username, secPhoneNum, status);
									} else {
										status.onResult(new UserData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new UserData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then asks FriendUnit for the friend list. appList, start, offset, isAll,
	 * orderattr and ordertype are passed through unchanged and unchecked here, including a null
	 * isAll, since it is a boxed Boolean.
	 */
	public void reGetFriendList(final Context context, final List<String> appList, final int start, final int offset, final Boolean isAll, final String orderattr, final String ordertype, final OnFriendListStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										// The paging and ordering arguments reach getFriendList
										// exactly as the caller gave them; the list result goes to
										// the caller's OnFriendListStatus.
										new FriendUnit().getFriendList(context, appList, start, offset, isAll, orderattr, ordertype, status);
									} else {
										// Failures use FriendListData because the caller's
										// callback is OnFriendListStatus; the other friend methods
										// each build the result type their own callback takes.
										status.onResult(new FriendListData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new FriendListData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then asks for recommended friends for the given phone numbers. The list
	 * reference itself is captured, so changes made to it before the request is sent are what get
	 * sent.
	 */
	public void reGetRecommandFriendList(final Context context, final List<String> phoneNums, final OnRecommFriendStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new FriendUnit().getRecommandFriendList(context, phoneNums, status); 
									} else {
										// Failures here are FriendRecommData to match
										// OnRecommFriendStatus.
										status.onResult(new FriendRecommData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new FriendRecommData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then pages through the app list with start, offset and isAll. It differs
	 * from reGetFriendList in having no app filter or ordering, and it reports failures as
	 * AppInfoData.
	 */
	public void reGetAppList(final Context context, final int start, final int offset, final Boolean isAll, final OnAppInfoStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new FriendUnit().getAppList(context, start, offset, isAll, status);
									} else {
										
										status.onResult(new AppInfoData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new AppInfoData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then sends a friend request to username with the message content.
	 * Failures are FriendData through OnFriendStatus.
	 */
	public void reAddFriend(final Context context, final String username, final String content, final OnFriendStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										// username here is the caller's target user, not the
										// token's userName used for the login above.
										new FriendUnit().addFriend(context, username, content, status);
									} else {
										status.onResult(new FriendData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new FriendData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then accepts username's friend request, passing remark on unchanged.
	 */
	public void reAgreeFriend(final Context context, final String username, final String remark, final OnFriendStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new FriendUnit().agreeFriend(context, username, remark, status);
									} else {
										status.onResult(new FriendData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new FriendData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then refuses username's friend request; failures reach the caller as
	 * FriendData.
	 */
	public void reRefuseFriend(final Context context, final String username, final OnFriendStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new FriendUnit().refuseFriend(context, username, status);
									} else {
										status.onResult(new FriendData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new FriendData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then deletes every user in usernameList in one call. The list reference
	 * is captured rather than copied here, so it should not be changed until deleteFriend has been
	 * called.
	 */
	public void reDeleteFriend(final Context context, final List<String> usernameList, final OnFriendStatus status) {
		
			new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
					CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
					new OnUserTokenStatus.Stub(){

					@Override
					public void onStart() throws RemoteException {
						
					}

					@Override
					public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
						if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
							final String passwd = userTokenInfo.getUserToken().getPassword();
							final String userName = userTokenInfo.getUserToken().getUserName();
							new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

								@Override
								public void onStart() throws RemoteException {
									
								}

								@Override
								public void onResult(UserData resultJson)
										throws RemoteException {
									
									if(resultJson.getCode().equals("9000")) {
										new FriendUnit().deleteFriend(context, usernameList, status);
									} else {
										status.onResult(new FriendData("1014", "令牌失效"));
									}
								}
								
							});
						} else {
							status.onResult(new FriendData("1014", "令牌失效"));
						}
						
					}
					
				}) ;
	}

	/**
	 * Runs the chain and then fetches pending friend requests. It needs no request data, and
	 * failures are FriendReqData to match OnFriendReqStatus.
	 */
	public void reGetFriendReq(final Context context, final OnFriendReqStatus status) {
		
		new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
				CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
				new OnUserTokenStatus.Stub(){

				@Override
				public void onStart() throws RemoteException {
					
				}

				@Override
				public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
					if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
						final String passwd = userTokenInfo.getUserToken().getPassword();
						final String userName = userTokenInfo.getUserToken().getUserName();
						new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

							@Override
							public void onStart() throws RemoteException {
								
							}

							@Override
							public void onResult(UserData resultJson)
									throws RemoteException {
								
								if(resultJson.getCode().equals("9000")) {
									new FriendUnit().getFriendReq(context, status);
								} else {
									status.onResult(new FriendReqData("1014", "令牌失效"));
								}
							}
							
						});
					} else {
						status.onResult(new FriendReqData("1014", "令牌失效"));
					}
					
				}
				
			}) ;
}

	/**
	 * Runs the chain and then looks up user through FriendUnit.findFriend. Because its callback is
	 * OnUserInfoStatus, failures are reported as UserDataInfo, the same type reGetUserInfo uses.
	 */
	public void reFindFriend(final Context context, final String user, final OnUserInfoStatus status) {
		
		new UserUnit().getToken(context, CHInit.getInstance().getConfig().getDeviceType(),
				CHInit.getInstance().getConfig().getDeviceModel(), CHInit.getInstance().getConfig().getDeviceCode(),
				new OnUserTokenStatus.Stub(){

				@Override
				public void onStart() throws RemoteException {
					
				}

				@Override
				public void onResult(UserTokenInfo userTokenInfo) throws RemoteException {
					if(userTokenInfo.getCode().equals("9000") || userTokenInfo.getCode().equals("1014")) {
						final String passwd = userTokenInfo.getUserToken().getPassword();
						final String userName = userTokenInfo.getUserToken().getUserName();
						new UserUnit().Login(context, userName, passwd, new OnUserStatus.Stub(){

							@Override
							public void onStart() throws RemoteException {
								
							}

							@Override
							public void onResult(UserData resultJson)
									throws RemoteException {
								
								if(resultJson.getCode().equals("9000")) {
									// findFriend reports to the same OnUserInfoStatus the caller
									// passed, so a found user arrives in the same result type as
									// the failure paths.
									new FriendUnit().findFriend(context, user, status);
								} else {
									status.onResult(new UserDataInfo("1014", "令牌失效"));
								}
							}
							
						});
					} else {
						status.onResult(new UserDataInfo("1014", "令牌失效"));
					}
					
				}
				
			}) ;
}

}
