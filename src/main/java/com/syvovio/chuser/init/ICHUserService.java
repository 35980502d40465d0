/*
 * Declares every account-center operation: login and registration, profile, password and token
 * calls, and the friend calls. FriendUnit uses only the friend group, each call with one of the
 * friend callback interfaces. Stub is the local side: asInterface turns a bound IBinder into this
 * interface, and FriendUnit sends every request through the result.
 */
package com.syvovio.chuser.init;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.syvovio.chuser.friend.OnAppInfoStatus;
import com.syvovio.chuser.friend.OnFriendListStatus;
import com.syvovio.chuser.friend.OnFriendReqStatus;
import com.syvovio.chuser.friend.OnFriendStatus;
import com.syvovio.chuser.friend.OnRecommFriendStatus;
import com.syvovio.chuser.user.OnUserInfoStatus;
import com.syvovio.chuser.user.OnUserStatus;
import com.syvovio.chuser.user.OnUserTokenStatus;
import com.syvovio.chuser.user.UserInfo;

import java.util.List;

/**
 * Interface of the account-center service (bound with the action
 * "com.syvovio.chuser.init.ICHUserService" in the package NetConstant.APK_PATH). Every call
 * answers through its callback; pkgName is the calling app's package.
 */
public interface ICHUserService extends IInterface {
	/**
	 * initConfig and setToken are the only calls that do not take pkgName as the first argument.
	 */
	void initConfig(CHConfig chConfig) throws RemoteException;

	void getsms(String pkgName, String username, OnUserStatus status) throws RemoteException;

	/**
	 * Login takes only the package, while LoginUs also takes a username and password.
	 */
	void Login(String pkgName, OnUserStatus status) throws RemoteException;

	void LoginUs(String pkgName, String username, String password, OnUserStatus status) throws RemoteException;

	void logout(String pkgName, OnUserStatus status) throws RemoteException;

	/**
	 * getUserInfo, setUserInfo and findFriend share OnUserInfoStatus, whose Stub in FriendUnit
	 * also receives onStart.
	 */
	void getUserInfo(String pkgName, OnUserInfoStatus status) throws RemoteException;

	void setUserInfo(String pkgName, OnUserInfoStatus status, UserInfo userInfo) throws RemoteException;

	void setSecurityPhone(String pkgName, String smscode, String newPhoneNumber, OnUserStatus status) throws RemoteException;

	void getSecurityPhone(String pkgName, OnUserStatus status) throws RemoteException;

	void setHeadImage(String pkgName, Bitmap bitmap, OnUserStatus status) throws RemoteException;

	void changePassword(String pkgName, String oldPasswd, String newPasswd, OnUserStatus status) throws RemoteException;

	void findPassword(String pkgName, String username, String secPhoneNum, OnUserStatus status) throws RemoteException;

	/**
	 * getToken is the only call that reports through OnUserTokenStatus. It takes device type,
	 * model and code strings.
	 */
	void getToken(String pkgName, String deviceType, String deviceModel, String deviceCode, OnUserTokenStatus status) throws RemoteException;

	void setToken(String username, String token, String password, OnUserStatus status) throws RemoteException;

	void checkToken(String pkgName, String username, String token, OnUserStatus status) throws RemoteException;

	/**
	 * Register takes a UserInfo with a password and smscode. OtherRegister takes no smscode, and
	 * DirectRegister takes only a username.
	 */
	void Register(String pkgName, UserInfo userInfo, String password, String smscode, OnUserStatus status) throws RemoteException;

	void DirectRegister(String pkgName, String username, OnUserStatus status) throws RemoteException;

	void OtherRegister(String pkgName, UserInfo userInfo, String password, OnUserStatus status) throws RemoteException;

	void bindIds(String pkgName, String username, String thirdName, String thirdID, OnUserStatus status) throws RemoteException;

	/**
	 * isAll is a primitive here, so FriendUnit's Boolean argument is unboxed at the call.
	 */
	void getFriendList(String pkgName, List<String> appList, int start, int offset, boolean isAll, String orderattr, String ordertype, OnFriendListStatus status) throws RemoteException;

	void getRecommandFriendList(String pkgName, List<String> phoneNums, OnRecommFriendStatus status) throws RemoteException;

	void getAppList(String pkgName, int start, int offset, boolean isAll, OnAppInfoStatus status) throws RemoteException;

	void addFriend(String pkgName, String username, String content, OnFriendStatus status) throws RemoteException;

	void agreeFriend(String pkgName, String username, String remark, OnFriendStatus status) throws RemoteException;

	void refuseFriend(String pkgName, String username, OnFriendStatus status) throws RemoteException;

	/**
	 * deleteFriend takes a list of usernames, while addFriend, agreeFriend and refuseFriend take
	 * one.
	 */
	void deleteFriend(String pkgName, List<String> usernameList, OnFriendStatus status) throws RemoteException;

	void getFriendReq(String pkgName, OnFriendReqStatus status) throws RemoteException;

	void findFriend(String pkgName, String username, OnUserInfoStatus status) throws RemoteException;

	/**
	 * Service side. asInterface hands back the service object when the binder lives in this
	 * process; a binder of another process is not understood (the transaction layout of the
	 * account-center app is not part of this tree), so asInterface gives null and the caller does
	 * nothing.
	 */
	public static abstract class Stub extends Binder implements ICHUserService {
		/**
		 * Must equal the descriptor the service object attaches, or queryLocalInterface finds
		 * nothing.
		 */
		private static final String DESCRIPTOR = "com.syvovio.chuser.init.ICHUserService";

		public Stub() {
			// Attaching under DESCRIPTOR is what lets asInterface find a Stub of this process.
			attachInterface(this, DESCRIPTOR);
		}

		public static ICHUserService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface returns an object only for a binder in this process whose
			// attached descriptor matches. The instanceof check turns any other answer into null.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ICHUserService) {
				return (ICHUserService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			// asBinder returns this, so the Stub is itself the binder.
			return this;
		}
	}
}
