/*
 * Runs each friend request against the account-center service as a one-shot binding. A public
 * method gives getServiceConnect an action, and once the service connects that action sends the
 * request with a Stub callback. The callback unbinds first, then either hands the result to the
 * caller's status or, when tokenExpired matches, passes the same arguments to the matching Utils
 * re-method. userService, connectStatus and bindFlag are shared by all calls on one instance, so
 * calls must not overlap: a second call replaces the pending action of the first.
 */
package com.syvovio.chuser.friend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.syvovio.chuser.common.NetConstant;
import com.syvovio.chuser.common.Utils;
import com.syvovio.chuser.init.CHInit;
import com.syvovio.chuser.init.ICHUserService;
import com.syvovio.chuser.user.OnUserInfoStatus;
import com.syvovio.chuser.user.UserDataInfo;

import java.util.List;

/**
 * Friend calls to the account center. Like UserUnit each call binds the service, sends the
 * request and unbinds when the answer arrives; an expired token ("1014") goes through the Utils
 * helpers, which log in again and repeat the call.
 */
public class FriendUnit {
	/**
	 * Set on every connect. It stays set after unbinding and is replaced by the next connect.
	 */
	private ICHUserService userService;
	private Context mContext;
	private String pkgName;
	/**
	 * The action waiting for the next connect. getServiceConnect overwrites it on each call.
	 */
	private OnConnectStatus connectStatus;
	/**
	 * Guards unbindService, because unbinding a connection that is not bound throws
	 * IllegalArgumentException.
	 */
	private boolean bindFlag = false;
	ServiceConnection serviceconnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			userService = ICHUserService.Stub.asInterface(service);
			bindFlag = true;
			// With a null service the pending action is skipped and status is never called.
			if (userService != null && connectStatus != null) {
				connectStatus.onStates("connect");
			}
		}
	};

	public FriendUnit() {
		// Context and package come from the CHInit singleton. This mContext does the binding, not
		// the context passed to each call.
		CHInit cInit = CHInit.getInstance();
		mContext = cInit.getContext();
		pkgName = cInit.getPkgName();
	}

	private void getServiceConnect(Context context, OnConnectStatus connectstatus) {
		// When checkService reports false, nothing is bound and the call ends silently, with no
		// answer to status.
		if (!CHInit.getInstance().checkService(context)) {
			return;
		}
		this.connectStatus = connectstatus;
		Intent intentService = new Intent();
		// Action and package both come from NetConstant, so the intent is explicit to that one
		// package.
		intentService.setAction(NetConstant.BIND_ACTION);
		intentService.setPackage(NetConstant.APK_PATH);
		// Binding is asynchronous, so the request goes out later, from onServiceConnected.
		mContext.bindService(intentService, serviceconnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Also callable from outside. It does nothing when not bound.
	 */
	public void unbindService() {
		if (bindFlag) {
			bindFlag = false;
			mContext.unbindService(serviceconnection);
		}
	}

	/**
	 * Either code sends the call down the Utils retry path. For example, a result code "1038" from
	 * addFriend leads to reAddFriend instead of status.onResult.
	 */
	private static boolean tokenExpired(String code) {
		return "1014".equals(code) || "1038".equals(code);
	}

	public void getFriendList(final Context context, final List<String> appList, final int start, final int offset, final Boolean isAll, final String orderattr, final String ordertype, final OnFriendListStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					// isAll is unboxed for the service call, so a null Boolean throws
					// NullPointerException here, and the RemoteException catch does not take it.
					userService.getFriendList(pkgName, appList, start, offset, isAll, orderattr, ordertype, new OnFriendListStatus.Stub() {
						@Override
						public void onResult(FriendListData result) throws RemoteException {
							// Unbinding before the branch releases the binding on both the success
							// path and the retry path.
							unbindService();
							if (tokenExpired(result.getCode())) {
								// The retry gets the caller's own status, so the caller never sees
								// the expired answer, only what the retry reports.
								new Utils().reGetFriendList(context, appList, start, offset, isAll, orderattr, ordertype, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					// On a RemoteException the stack trace is printed, status is never called, and
					// the binding stays until unbindService runs.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * phoneNums is passed on unchanged, and the result comes back as FriendRecommData.
	 */
	public void getRecommandFriendList(final Context context, final List<String> phoneNums, final OnRecommFriendStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					userService.getRecommandFriendList(pkgName, phoneNums, new OnRecommFriendStatus.Stub() {
						@Override
						public void onResult(FriendRecommData result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reGetRecommandFriendList(context, phoneNums, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getAppList(final Context context, final int start, final int offset, final Boolean isAll, final OnAppInfoStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					// isAll is unboxed here as in getFriendList, so it must not be null.
					userService.getAppList(pkgName, start, offset, isAll, new OnAppInfoStatus.Stub() {
						@Override
						public void onResult(AppInfoData result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reGetAppList(context, start, offset, isAll, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void addFriend(final Context context, final String username, final String content, final OnFriendStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					userService.addFriend(pkgName, username, content, new OnFriendStatus.Stub() {
						@Override
						public void onResult(FriendData result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reAddFriend(context, username, content, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void agreeFriend(final Context context, final String username, final String remark, final OnFriendStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					userService.agreeFriend(pkgName, username, remark, new OnFriendStatus.Stub() {
						@Override
						public void onResult(FriendData result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reAgreeFriend(context, username, remark, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void refuseFriend(final Context context, final String username, final OnFriendStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					userService.refuseFriend(pkgName, username, new OnFriendStatus.Stub() {
						@Override
						public void onResult(FriendData result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reRefuseFriend(context, username, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void deleteFriend(final Context context, final List<String> usernameList, final OnFriendStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					// The whole username list goes out in one request and comes back as one
					// FriendData.
					userService.deleteFriend(pkgName, usernameList, new OnFriendStatus.Stub() {
						@Override
						public void onResult(FriendData result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reDeleteFriend(context, usernameList, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getFriendReq(final Context context, final OnFriendReqStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					userService.getFriendReq(pkgName, new OnFriendReqStatus.Stub() {
						@Override
						public void onResult(FriendReqData result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reGetFriendReq(context, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void findFriend(final Context context, final String username, final OnUserInfoStatus status) {
		getServiceConnect(context, new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				try {
					userService.findFriend(pkgName, username, new OnUserInfoStatus.Stub() {
						@Override
						public void onStart() throws RemoteException {
							// onStart is passed through without unbinding. Only onResult ends the
							// binding.
							status.onStart();
						}

						@Override
						public void onResult(UserDataInfo result) throws RemoteException {
							unbindService();
							if (tokenExpired(result.getCode())) {
								new Utils().reFindFriend(context, username, status);
							} else {
								status.onResult(result);
							}
						}
					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
