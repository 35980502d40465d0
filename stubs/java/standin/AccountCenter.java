/*
 * Stand-in for the account-center app (package com.syvovio.maccountcenter): the sign-in service
 * the program binds for every account call, with the accounts kept in memory.
 *
 * How it gets bound (Android's part, done by the start and the tests with Robolectric):
 *   Intent i = new Intent("com.syvovio.chuser.init.ICHUserService").setPackage(NetConstant.APK_PATH);
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(i,
 *       new ComponentName(NetConstant.APK_PATH, "AccountCenter"), accountCenter);
 *   plus the package NetConstant.APK_PATH installed through shadowOf(packageManager).installPackage,
 *   which CHInit.checkService looks for.
 *
 * Codes as the program reads them: 9000 done, 1002 wrong password, 1003 not logged in,
 * 1005 user name is not a phone number, 1006 password of wrong form, 1010 wrong SMS code,
 * 1011 no SMS code for this phone, 1012 no such user, 1013 user exists, 1014 no token,
 * 1034 security phone does not match, 1036 no security phone.
 * SMS messages the center "sends" (codes, new passwords) are kept per phone: smsTo(phone).
 */
package standin;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.syvovio.chuser.friend.AppInfo;
import com.syvovio.chuser.friend.AppInfoData;
import com.syvovio.chuser.friend.Chuser;
import com.syvovio.chuser.friend.FriendData;
import com.syvovio.chuser.friend.FriendListData;
import com.syvovio.chuser.friend.FriendRecommData;
import com.syvovio.chuser.friend.FriendReq;
import com.syvovio.chuser.friend.FriendReqData;
import com.syvovio.chuser.friend.OnAppInfoStatus;
import com.syvovio.chuser.friend.OnFriendListStatus;
import com.syvovio.chuser.friend.OnFriendReqStatus;
import com.syvovio.chuser.friend.OnFriendStatus;
import com.syvovio.chuser.friend.OnRecommFriendStatus;
import com.syvovio.chuser.init.CHConfig;
import com.syvovio.chuser.init.ICHUserService;
import com.syvovio.chuser.user.OnUserInfoStatus;
import com.syvovio.chuser.user.OnUserStatus;
import com.syvovio.chuser.user.OnUserTokenStatus;
import com.syvovio.chuser.user.UserData;
import com.syvovio.chuser.user.UserDataInfo;
import com.syvovio.chuser.user.UserInfo;
import com.syvovio.chuser.user.UserToken;
import com.syvovio.chuser.user.UserTokenInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class AccountCenter extends ICHUserService.Stub {

	static class Account {
		UserInfo info;
		String password;
		String secPhone;
		String token;
		Bitmap head;
		final LinkedHashMap<String, String> friends = new LinkedHashMap<String, String>();
		final LinkedHashSet<String> apps = new LinkedHashSet<String>();
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, List<String>> sms = new HashMap<String, List<String>>();
	private final List<FriendReq> requests = new ArrayList<FriendReq>();
	private final SecureRandom random = new SecureRandom();
	private String session;
	private CHConfig config;

	/** An account made ahead, as if registered earlier; gives the registration code (9000, 1005, 1006, 1013). */
	public synchronized String addAccount(String phone, String password) {
		UserInfo info = new UserInfo();
		info.setUserName(phone);
		return register(info, password);
	}

	/** SMS messages sent to this phone, oldest first. */
	public synchronized List<String> smsTo(String phone) {
		List<String> list = sms.get(phone);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/** The signed-in user, or null. */
	public synchronized String session() {
		return session;
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	private static boolean passwordForm(String s) {
		return s != null && s.length() >= 6 && s.length() <= 20;
	}

	private String sixDigits() {
		return String.format("%06d", random.nextInt(1000000));
	}

	private void send(String phone, String text) {
		List<String> list = sms.get(phone);
		if (list == null) {
			sms.put(phone, list = new ArrayList<String>());
		}
		list.add(text);
	}

	/** null when the code sent to this phone matches, else the error code; a used code is spent. */
	private String checkSms(String phone, String code) {
		String sent = smsCodes.get(phone);
		if (sent == null) {
			return "1011";
		}
		if (!sent.equals(code)) {
			return "1010";
		}
		smsCodes.remove(phone);
		return null;
	}

	/** null when a new account of this name and password can be made, else the error code. */
	private String refuse(UserInfo userInfo, String password) {
		String name = userInfo == null ? null : userInfo.getUserName();
		if (!isPhone(name)) {
			return "1005";
		}
		if (!passwordForm(password)) {
			return "1006";
		}
		return accounts.containsKey(name) ? "1013" : null;
	}

	private String register(UserInfo userInfo, String password) {
		String err = refuse(userInfo, password);
		if (err != null) {
			return err;
		}
		Account a = new Account();
		a.info = userInfo;
		a.password = password;
		a.secPhone = userInfo.getPhoneNum() != null ? userInfo.getPhoneNum() : userInfo.getUserName();
		userInfo.setPhoneNum(a.secPhone);
		accounts.put(userInfo.getUserName(), a);
		return "9000";
	}

	private Account signedIn() {
		return session == null ? null : accounts.get(session);
	}

	private static UserData result(String code) {
		return new UserData(code, code);
	}

	@Override
	public synchronized void initConfig(CHConfig chConfig) {
		config = chConfig;
	}

	@Override
	public synchronized void getsms(String pkgName, String username, OnUserStatus status) throws RemoteException {
		status.onStart();
		if (!isPhone(username)) {
			status.onResult(result("1005"));
			return;
		}
		String code = sixDigits();
		smsCodes.put(username, code);
		send(username, "Verification code " + code);
		status.onResult(result("9000"));
	}

	@Override
	public synchronized void Login(String pkgName, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a != null) {
			a.apps.add(pkgName);
		}
		status.onResult(result(a != null ? "9000" : "1003"));
	}

	@Override
	public synchronized void LoginUs(String pkgName, String username, String password, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = accounts.get(username);
		if (a == null) {
			status.onResult(result("1012"));
		} else if (!a.password.equals(password)) {
			status.onResult(result("1002"));
		} else {
			session = username;
			a.apps.add(pkgName);
			status.onResult(result("9000"));
		}
	}

	@Override
	public synchronized void logout(String pkgName, OnUserStatus status) throws RemoteException {
		status.onStart();
		String code = session != null ? "9000" : "1003";
		session = null;
		status.onResult(result(code));
	}

	@Override
	public synchronized void getUserInfo(String pkgName, OnUserInfoStatus status) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a == null) {
			status.onResult(new UserDataInfo("1003", "1003"));
			return;
		}
		UserDataInfo info = new UserDataInfo("9000", "9000");
		info.setUserInfo(a.info);
		status.onResult(info);
	}

	@Override
	public synchronized void setUserInfo(String pkgName, OnUserInfoStatus status, UserInfo userInfo) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a == null) {
			status.onResult(new UserDataInfo("1003", "1003"));
			return;
		}
		userInfo.setUserName(session);
		userInfo.setPhoneNum(a.secPhone);
		a.info = userInfo;
		UserDataInfo info = new UserDataInfo("9000", "9000");
		info.setUserInfo(a.info);
		status.onResult(info);
	}

	@Override
	public synchronized void setSecurityPhone(String pkgName, String smscode, String newPhoneNumber, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a == null) {
			status.onResult(result("1003"));
			return;
		}
		if (newPhoneNumber != null && newPhoneNumber.equals(a.secPhone)) {
			status.onResult(result("1035"));
			return;
		}
		String err = checkSms(newPhoneNumber, smscode);
		if (err != null) {
			status.onResult(result(err));
			return;
		}
		a.secPhone = newPhoneNumber;
		a.info.setPhoneNum(newPhoneNumber);
		status.onResult(result("9000"));
	}

	@Override
	public synchronized void getSecurityPhone(String pkgName, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a == null) {
			status.onResult(result("1003"));
		} else if (a.secPhone == null) {
			status.onResult(result("1036"));
		} else {
			status.onResult(new UserData("9000", a.secPhone));
		}
	}

	@Override
	public synchronized void setHeadImage(String pkgName, Bitmap bitmap, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a != null) {
			a.head = bitmap;
		}
		status.onResult(result(a != null ? "9000" : "1003"));
	}

	@Override
	public synchronized void changePassword(String pkgName, String oldPasswd, String newPasswd, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a == null) {
			status.onResult(result("1003"));
		} else if (!a.password.equals(oldPasswd) || !passwordForm(newPasswd)) {
			status.onResult(result("1006"));
		} else {
			a.password = newPasswd;
			status.onResult(result("9000"));
		}
	}

	@Override
	public synchronized void findPassword(String pkgName, String username, String secPhoneNum, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = accounts.get(username);
		if (a == null) {
			status.onResult(result("1012"));
		} else if (a.secPhone == null) {
			status.onResult(result("1036"));
		} else if (!a.secPhone.equals(secPhoneNum)) {
			status.onResult(result("1034"));
		} else {
			a.password = sixDigits();
			send(a.secPhone, "New password " + a.password);
			status.onResult(result("9000"));
		}
	}

	@Override
	public synchronized void getToken(String pkgName, String deviceType, String deviceModel, String deviceCode, OnUserTokenStatus status) throws RemoteException {
		status.onStart();
		Account a = signedIn();
		if (a == null) {
			status.onResult(new UserTokenInfo("1014", "1014"));
			return;
		}
		UserTokenInfo info = new UserTokenInfo("9000", "9000");
		info.setUserToken(new UserToken(session, a.password));
		status.onResult(info);
	}

	@Override
	public synchronized void setToken(String username, String token, String password, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = accounts.get(username);
		if (a == null) {
			status.onResult(result("1012"));
		} else if (!a.password.equals(password)) {
			status.onResult(result("1002"));
		} else {
			a.token = token;
			status.onResult(result("9000"));
		}
	}

	@Override
	public synchronized void checkToken(String pkgName, String username, String token, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = accounts.get(username);
		if (a == null) {
			status.onResult(result("1012"));
		} else {
			status.onResult(result(token != null && token.equals(a.token) ? "9000" : "1014"));
		}
	}

	@Override
	public synchronized void Register(String pkgName, UserInfo userInfo, String password, String smscode, OnUserStatus status) throws RemoteException {
		status.onStart();
		String code = refuse(userInfo, password);
		if (code == null) {
			code = checkSms(userInfo.getUserName(), smscode);
		}
		status.onResult(result(code != null ? code : register(userInfo, password)));
	}

	@Override
	public synchronized void DirectRegister(String pkgName, String username, OnUserStatus status) throws RemoteException {
		status.onStart();
		UserInfo info = new UserInfo();
		info.setUserName(username);
		String password = sixDigits();
		String code = register(info, password);
		if (code.equals("9000")) {
			send(username, "Your password " + password);
		}
		status.onResult(result(code));
	}

	@Override
	public synchronized void OtherRegister(String pkgName, UserInfo userInfo, String password, OnUserStatus status) throws RemoteException {
		status.onStart();
		status.onResult(result(register(userInfo, password)));
	}

	@Override
	public synchronized void bindIds(String pkgName, String username, String thirdName, String thirdID, OnUserStatus status) throws RemoteException {
		status.onStart();
		Account a = accounts.get(username);
		if (a != null) {
			a.info.setThirdID(thirdName + ":" + thirdID);
		}
		status.onResult(result(a != null ? "9000" : "1012"));
	}

	private Chuser chuser(String name, String remark) {
		Account a = accounts.get(name);
		return new Chuser(name, a.info.getIconURL(), name, remark, join(a.apps), name, null);
	}

	private static String join(Iterable<String> items) {
		StringBuilder sb = new StringBuilder();
		for (String s : items) {
			sb.append(sb.length() > 0 ? "," : "").append(s);
		}
		return sb.toString();
	}

	@Override
	public synchronized void getFriendList(String pkgName, List<String> appList, int start, int offset, boolean isAll, String orderattr, String ordertype, OnFriendListStatus status) throws RemoteException {
		Account a = signedIn();
		if (a == null) {
			status.onResult(new FriendListData("1014", "1014"));
			return;
		}
		ArrayList<Chuser> page = new ArrayList<Chuser>();
		int i = 0;
		for (Map.Entry<String, String> f : a.friends.entrySet()) {
			boolean inApps = appList == null || appList.isEmpty();
			for (String app : accounts.get(f.getKey()).apps) {
				inApps |= appList != null && appList.contains(app);
			}
			if (inApps && i++ >= start && (isAll || page.size() < offset)) {
				page.add(chuser(f.getKey(), f.getValue()));
			}
		}
		FriendListData data = new FriendListData("9000", "9000");
		data.setUserFriendList(page);
		data.setTotalRecords(i);
		data.setOrderAttr(orderattr);
		data.setOrderType(ordertype);
		data.setIsAll(isAll);
		status.onResult(data);
	}

	@Override
	public synchronized void getRecommandFriendList(String pkgName, List<String> phoneNums, OnRecommFriendStatus status) throws RemoteException {
		Account a = signedIn();
		if (a == null) {
			status.onResult(new FriendRecommData("1014", "1014"));
			return;
		}
		ArrayList<Chuser> users = new ArrayList<Chuser>();
		for (String phone : phoneNums) {
			if (accounts.containsKey(phone) && !phone.equals(session) && !a.friends.containsKey(phone)) {
				users.add(chuser(phone, null));
			}
		}
		FriendRecommData data = new FriendRecommData("9000", "9000");
		data.setUserList(users);
		status.onResult(data);
	}

	@Override
	public synchronized void getAppList(String pkgName, int start, int offset, boolean isAll, OnAppInfoStatus status) throws RemoteException {
		Account a = signedIn();
		if (a == null) {
			status.onResult(new AppInfoData("1014", "1014"));
			return;
		}
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		int i = 0;
		for (String app : a.apps) {
			if (i++ >= start && (isAll || apps.size() < offset)) {
				apps.add(new AppInfo(app, null));
			}
		}
		AppInfoData data = new AppInfoData("9000", "9000");
		data.setAppName(apps);
		data.setTotalRecods(i);
		status.onResult(data);
	}

	private FriendReq request(String from, String to) {
		for (FriendReq r : requests) {
			if (r.getFromUserName().equals(from) && r.getToUserName().equals(to)) {
				return r;
			}
		}
		return null;
	}

	@Override
	public synchronized void addFriend(String pkgName, String username, String content, OnFriendStatus status) throws RemoteException {
		Account a = signedIn();
		if (a == null) {
			status.onResult(new FriendData("1014", "1014"));
		} else if (!accounts.containsKey(username)) {
			status.onResult(new FriendData("1012", "1012"));
		} else if (a.friends.containsKey(username)) {
			status.onResult(new FriendData("2001", "2001"));
		} else {
			if (request(session, username) == null) {
				FriendReq r = new FriendReq();
				r.setFromUserName(session);
				r.setToUserName(username);
				r.setReqContent(content);
				r.setDealTime(String.valueOf(System.currentTimeMillis()));
				requests.add(r);
			}
			status.onResult(new FriendData("9000", "9000"));
		}
	}

	@Override
	public synchronized void agreeFriend(String pkgName, String username, String remark, OnFriendStatus status) throws RemoteException {
		Account a = signedIn();
		FriendReq r = a == null ? null : request(username, session);
		if (a == null) {
			status.onResult(new FriendData("1014", "1014"));
		} else if (r == null) {
			status.onResult(new FriendData("1012", "1012"));
		} else {
			requests.remove(r);
			a.friends.put(username, remark);
			accounts.get(username).friends.put(session, null);
			status.onResult(new FriendData("9000", "9000"));
		}
	}

	@Override
	public synchronized void refuseFriend(String pkgName, String username, OnFriendStatus status) throws RemoteException {
		Account a = signedIn();
		FriendReq r = a == null ? null : request(username, session);
		if (a == null) {
			status.onResult(new FriendData("1014", "1014"));
		} else {
			requests.remove(r);
			status.onResult(new FriendData(r != null ? "9000" : "1012", r != null ? "9000" : "1012"));
		}
	}

	@Override
	public synchronized void deleteFriend(String pkgName, List<String> usernameList, OnFriendStatus status) throws RemoteException {
		Account a = signedIn();
		if (a == null) {
			status.onResult(new FriendData("1014", "1014"));
			return;
		}
		for (String name : usernameList) {
			a.friends.remove(name);
			if (accounts.containsKey(name)) {
				accounts.get(name).friends.remove(session);
			}
		}
		status.onResult(new FriendData("9000", "9000"));
	}

	@Override
	public synchronized void getFriendReq(String pkgName, OnFriendReqStatus status) throws RemoteException {
		if (signedIn() == null) {
			status.onResult(new FriendReqData("1014", "1014"));
			return;
		}
		ArrayList<FriendReq> mine = new ArrayList<FriendReq>();
		for (FriendReq r : requests) {
			if (r.getToUserName().equals(session)) {
				mine.add(r);
			}
		}
		FriendReqData data = new FriendReqData("9000", "9000");
		data.setFriendReqList(mine);
		status.onResult(data);
	}

	@Override
	public synchronized void findFriend(String pkgName, String username, OnUserInfoStatus status) throws RemoteException {
		status.onStart();
		Account a = accounts.get(username);
		if (signedIn() == null) {
			status.onResult(new UserDataInfo("1014", "1014"));
		} else if (a == null) {
			status.onResult(new UserDataInfo("1012", "1012"));
		} else {
			UserDataInfo info = new UserDataInfo("9000", "9000");
			info.setUserInfo(a.info);
			status.onResult(info);
		}
	}
}
