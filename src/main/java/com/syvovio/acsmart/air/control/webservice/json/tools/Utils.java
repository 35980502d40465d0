/*
 * Converts between the app's objects and JSON for cloud web-service calls, socket messages and
 * air-conditioner group management, using Gson or JsonUtil. Cloud request builders usually wrap a
 * payload in PhoneData under its phone field. Socket messages instead put msgtype, from and target
 * at the top level. The group methods serialize a request, point a new IppPlatform at
 * IppPlatFormCon.IPP_IP and IPP_IP_CHECKIP with utf-8, and post it with fnACSetJsonString to a
 * /hookservice/api path. They then return whatever string that call yields. State is shared
 * through AcGroupIConstant.serverResponse and acGrouplist, AirApplication.controlLsatTime and
 * ACDataEngine.mUserID.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

import android.text.TextUtils;
import android.util.Log;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.infrared.json.DiscernTargetInfo;
import com.syvovio.acsmart.air.control.webservice.json.cloud.AcFindPasswordByQsCode;
import com.syvovio.acsmart.air.control.webservice.json.cloud.AcRegistOpListCode;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Client;
import com.syvovio.acsmart.air.control.webservice.json.cloud.DelDevices;
import com.syvovio.acsmart.air.control.webservice.json.cloud.DelMsgCode;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.cloud.GetACs4UserListCode;
import com.syvovio.acsmart.air.control.webservice.json.cloud.GetAcFaultErrorCode;
import com.syvovio.acsmart.air.control.webservice.json.cloud.GetResSetAnswer;
import com.syvovio.acsmart.air.control.webservice.json.cloud.JsonUtil;
import com.syvovio.acsmart.air.control.webservice.json.cloud.ModifPWDCode;
import com.syvovio.acsmart.air.control.webservice.json.cloud.ModifyDeviceNicknameCode;
import com.syvovio.acsmart.air.control.webservice.json.cloud.MonitorPicInfo;
import com.syvovio.acsmart.air.control.webservice.json.cloud.RequstDevice;
import com.syvovio.acsmart.air.control.webservice.json.cloud.ResModifUserInfo;
import com.syvovio.acsmart.air.control.webservice.json.cloud.UserBaseServerRespone;
import com.syvovio.acsmart.air.control.webservice.json.cloud.UserName;
import com.syvovio.acsmart.air.control.webservice.json.cloud.UserRegisterResponse;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneData;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneGetAcFaultsRes;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerACBaseInfoDataDetail;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerDataDetail;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerFindPWD;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerGetACs4UserResList;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerGetACs4UserResListRes;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupDeviceInfo;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.control.webservice.json.group.AcTypeInfo;
import com.syvovio.acsmart.air.control.webservice.json.group.BaseQueryAcGroupServerResult;
import com.syvovio.acsmart.air.control.webservice.json.group.GetAc4userServerGroup;
import com.syvovio.acsmart.air.control.webservice.json.group.QueryAcGroup;
import com.syvovio.acsmart.air.control.webservice.json.newgroup.GroupSetStructure;
import com.syvovio.acsmart.air.control.webservice.json.newgroup.RequestDataStructure;
import com.syvovio.acsmart.air.control.webservice.json.newgroup.ServerResponse;
import com.syvovio.acsmart.air.control.webservice.json.sockets.DeviceListOnlineRequst;
import com.syvovio.acsmart.air.control.webservice.json.sockets.DeviceListOnlineResponse;
import com.syvovio.acsmart.air.control.webservice.json.sockets.GetStatus;
import com.syvovio.acsmart.air.control.webservice.json.sockets.OnlineDeviceBase;
import com.syvovio.acsmart.air.control.webservice.json.sockets.OperateCommand;
import com.syvovio.acsmart.air.control.webservice.json.sockets.PhoneAccess;
import com.syvovio.acsmart.air.control.webservice.json.sockets.PhoneGetSatusResponse;
import com.syvovio.acsmart.air.control.webservice.json.sockets.PhoneHeart;
import com.syvovio.acsmart.air.control.webservice.json.sockets.PhoneOfflineNote;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.messagecenter.InfrareMsgInfo;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.group.GetGroupList;
import com.syvovio.group.GroupNameSet;
import com.syvovio.ippctrl.IppPlatform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Instance methods hold no per-object state, so a fresh Utils can be created for each call, as
 * getAllStatus does.
 */
public class Utils {
	/**
	 * Gates the "zaokun" debug logs in several methods; it starts false and the shown code only
	 * reads it, so those logs stay off unless this value is changed.
	 */
	private static boolean isDebug = false;

	/**
	 * Parses a login-check reply; Gson returns null for a null or empty input, so callers must
	 * handle a null result.
	 */
	public com.syvovio.acsmart.air.control.webservice.json.cloud.UserBaseServerRespone getParasUserLoginCheckJsonString(String jsString) {
		UserBaseServerRespone UserBaseServerResponse = null;
		Gson gson = new Gson();
		UserBaseServerResponse = gson.fromJson(jsString,
				UserBaseServerRespone.class);
		return UserBaseServerResponse;
	}

	/**
	 * For null input this returns null without calling Gson; otherwise the empty ServerDataDetail
	 * made first is discarded and replaced by the parse result.
	 */
	public ServerDataDetail getServerResultResponse(String jString) {
		ServerDataDetail userRegisterResponse = null;
		if (jString != null) {
			Gson gson = new Gson();
			userRegisterResponse = new ServerDataDetail();
			userRegisterResponse = gson.fromJson(jString,
					ServerDataDetail.class);
		}
		return userRegisterResponse;
	}
	
	/**
	 * Produces a payload of the form {"phone":{"userid":...}}, with the user id placed inside a
	 * GetACs4UserListCode.
	 */
	public String getACs4UserListCodeJson(String userId) {
		PhoneData phoneData = new PhoneData();
		GetACs4UserListCode getACs4UserListCode = new GetACs4UserListCode();
		
		getACs4UserListCode.userid = userId;
		phoneData.phone = getACs4UserListCode;
		return new Gson().toJson(phoneData);
	}

	/**
	 * Wraps the serial number and device type in PhoneData.phone; the two strings are copied into
	 * the OnlineDeviceBase unchanged.
	 */
	public String getACsBaseInfoJson(String devsn, String devtype) {
		PhoneData phoneData = new PhoneData();
		OnlineDeviceBase onlineDeviceBase = new OnlineDeviceBase();
		onlineDeviceBase.devsn = devsn;
		onlineDeviceBase.devtype = devtype;
		phoneData.phone = onlineDeviceBase;
		return new Gson().toJson(phoneData);
	}

	/**
	 * Parses the whole reply into ServerGetACs4UserResListRes; a malformed string makes Gson
	 * throw.
	 */
	public ServerGetACs4UserResListRes getServerParasACs4UserListCodeJson(String jsString) {
		ServerGetACs4UserResListRes serverGetACs4UserResListRes = null;
		Gson gson = new Gson();
		serverGetACs4UserResListRes = gson.fromJson(jsString,
				ServerGetACs4UserResListRes.class);
		return serverGetACs4UserResListRes;
	}
	
	/**
	 * Parses a base-info reply directly into ServerACBaseInfoDataDetail with no null check.
	 */
	public ServerACBaseInfoDataDetail getServerParasACsBaseInfoCodeJson(String jsString) {
		ServerACBaseInfoDataDetail serverGetACsBaseinfo = null;
		Gson gson = new Gson();
		serverGetACsBaseinfo = gson.fromJson(jsString,
				ServerACBaseInfoDataDetail.class);
		return serverGetACsBaseinfo;
	}

	/**
	 * Builds a registration request holding exactly one RequstDevice. That device pairs the device
	 * id (acsn) with its check code (vericode) inside the acs list, under PhoneData.phone.
	 */
	public String getAcRegistOpListCodeJson(String userID, String devID,
			String checkCode) {
		PhoneData phoneData = new PhoneData();
		AcRegistOpListCode acRegistOpListCode = new AcRegistOpListCode();
		RequstDevice acs = new RequstDevice();
		acs.acsn = devID;
		acs.vericode = checkCode;
		// Relies on AcRegistOpListCode creating its acs list itself; this method only appends to
		// it.
		acRegistOpListCode.acs.add(acs);
		if (isDebug)
		UtilLog.e("zaokun", "userID=" + userID);
		acRegistOpListCode.userid = userID;
		phoneData.phone = acRegistOpListCode;
		return new Gson().toJson(phoneData);
	}

	/**
	 * The result comes solely from parsing jsString as a whole; a null jsString throws in indexOf
	 * before any parsing.
	 */
	public ServerGetACs4UserResList getServerParasACs4UserList(String jsString) {
		Gson gson = new Gson();

		String data = jsString;

		// Here the first '[' and first ']' are taken, and the slice excludes the ']'. Neither
		// listString nor newJasonString is used later. The whole jsString is what gets parsed
		// below; when no such pair of brackets is found the slice is left empty.
		int startActionPos = data.indexOf("[");
		int endActionPos = data.indexOf("]");

		String listString = (startActionPos >= 0 && endActionPos >= startActionPos)
				? data.substring(startActionPos, endActionPos) : "";

		String newJasonString = "\\{" + "acs:" + listString + "}";

		ServerGetACs4UserResList serverGetACs4UserResList = null;

		serverGetACs4UserResList = gson.fromJson(jsString,
				ServerGetACs4UserResList.class);

		return serverGetACs4UserResList;
	}

	/**
	 * Extracts the text from the last '[' through the last ']' and parses it as a list of Device.
	 * For example, {"server":{"acs":[{"acid":"5"}]}} yields [{"acid":"5"}].
	 */
	public LinkedList<Device> getServerParasACs4User(String jsString) {
		Gson gson = new Gson();

		String data = jsString;

		// Taking the last '[' means a reply with nested arrays parses only the innermost, final
		// array. With no '[' at all, the index is -1 and substring throws
		// StringIndexOutOfBoundsException.
		int startActionPos = data.lastIndexOf("[");
		int endActionPos = data.lastIndexOf("]");

		// The +1 keeps the closing bracket, so the slice is a complete JSON array.
		String listString = data.substring(startActionPos, endActionPos + 1);

		String newJasonString = listString;

		if (isDebug)
		UtilLog.e("zaokun", "newJasonString=" + newJasonString);
		LinkedList<Device> data1 = null;
		// An anonymous TypeToken subclass keeps the generic element type, letting Gson build
		// Device objects rather than maps.
		Type type = new TypeToken<LinkedList<Device>>() {
		}.getType();
		data1 = gson.fromJson(newJasonString, type);
		return data1;
	}

	/**
	 * Parses a group query reply into QueryAcGroup, whose server.groups list removeAcid,
	 * addAcDeviceAcid and the update methods later edit in place.
	 */
	public QueryAcGroup getQueryParasACs4UserGroup(String jsString) {
		Gson gson = new Gson();

		String newJasonString = jsString;

		if (isDebug)
		UtilLog.e("zaokun", "newJasonString=" + newJasonString);

		QueryAcGroup getAc4userServer = gson.fromJson(jsString,
				QueryAcGroup.class);

		return getAc4userServer;
	}
	
	/**
	 * Delegates to JsonUtil with a List<DiscernTargetInfo> type; any failure propagates to the
	 * caller through the throws clause.
	 */
	public List<DiscernTargetInfo> getDiscernInfos(String jsString) throws Exception {
		Type type2 = new TypeToken<List<DiscernTargetInfo>>(){}.getType();
		List<DiscernTargetInfo> discernInfoList = JsonUtil.fromJson(jsString, type2);
		return discernInfoList;
	}
	
	/**
	 * Returns null instead of throwing when parsing fails. That covers a null json, no '['
	 * (substring with -1 throws) or invalid JSON, because the exception is caught and only
	 * printed.
	 */
	public List<InfrareMsgInfo> getMsgRemindInfos(String json) {
		List<InfrareMsgInfo> msgRemindInfos=null;
		try {
			Type type = new TypeToken<List<InfrareMsgInfo>>(){}.getType();
			// Slices from the first '[' to the last ']' inclusive, so a reply like
			// {"msgs":[{...},{...}]} is reduced to its whole outer array.
			msgRemindInfos=JsonUtil.fromJson(json.substring(json.indexOf("["), json.lastIndexOf("]")+1)
					, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgRemindInfos;
	}

	/**
	 * Parses the reply into GetAc4userServerGroup, whose server.acs is searched by getBindAcid and
	 * whose server.group feeds saveAddAcGroupMap and updateAddAcGroup.
	 */
	public GetAc4userServerGroup getServerParasACs4UserGroup(String jsString) {
		Gson gson = new Gson();

		String newJasonString = jsString;

		if (isDebug)
		UtilLog.e("zaokun", "newJasonString=" + newJasonString);

		GetAc4userServerGroup getAc4userServer = gson.fromJson(jsString,
				GetAc4userServerGroup.class);

		return getAc4userServer;
	}

	/**
	 * Removes the device with the given numeric id from every group of the already-parsed
	 * QueryAcGroup, mutating it in place; the result is true in every case.
	 */
	public boolean removeAcid(QueryAcGroup ac4user, String acid) {

		if (isDebug) {
		UtilLog.d("remove acid=" + acid);
		}

		List<AcGroupDeviceInfo> groupList = ac4user.server.groups;
		if (groupList != null && groupList.size() > 0)
		for (AcGroupDeviceInfo acGroupInfo : groupList) {

			if (acGroupInfo.devs != null && acGroupInfo.devs.size() > 0) {
				for (AcTypeInfo acTypeInfo : acGroupInfo.devs) {
					// Integer.parseInt runs on each comparison, so a non-numeric acid throws
					// NumberFormatException as soon as any group has a device.
					if (acTypeInfo.acid == Integer.parseInt(acid)) {
						// Removing inside the for-each is only tolerated because the loop breaks
						// right after. Continuing to iterate the same list would throw
						// ConcurrentModificationException.
						acGroupInfo.devs.remove(acTypeInfo);
						break;
					}
				}
			}
		}

		return true;
	}

	//请求饿加入组
	public boolean addAcDeviceAcid(QueryAcGroup queryAcGroup,
			List<String> acidAndAcname, String groupName) {
		// acidAndAcname must hold the id at index 0 and the nickname at index 1; this log reads
		// both before any check.
		UtilLog.d("add acid=" + acidAndAcname.get(0) + " acname == "
				+ acidAndAcname.get(1) + " groupName == " + groupName);
		// An id of "-1" means no bound device, and then the groups are left untouched.
		if (!acidAndAcname.get(0).equals("-1")) {
			boolean isContaint = false;

			List<AcGroupDeviceInfo> groupList = queryAcGroup.server.groups;
			if (groupList != null && groupList.size() > 0)
			for (AcGroupDeviceInfo acGroupInfo : groupList) {
				UtilLog.d(" acGroupInfo.groupname == " + acGroupInfo.groupname);
				// Only the group whose name equals groupName gets the device; groupname must be
				// non-null, as equals is called on it.
				if (acGroupInfo.groupname.equals(groupName)) {
					List<AcTypeInfo> list = acGroupInfo.devs;
					if (list != null && list.size() > 0) {
						List<Integer> acidList = new ArrayList<Integer>();
						for (AcTypeInfo acTypeInfo : list) {
							// Only entries of type 1281 count when checking for an existing id.
							// For example, with devs holding acid 12 at type 1281, adding
							// ["12","Bedroom"] finds it and adds nothing.
							if (acTypeInfo.type == 1281) {
								acidList.add(acTypeInfo.acid);
							}
						}
						if (acidList.size()>0) {
							for (Integer acidNo : acidList) {
								// The comparison unboxes acidNo and parses the requested id; a
								// non-numeric id throws NumberFormatException here.
								if (acidNo==Integer.parseInt(acidAndAcname.get(0))) {
									isContaint=true;
									break;
								}
							}
						}
					}
					// A new entry takes type 1281, the parsed id and the given nickname, so later
					// duplicate checks on the same group will see it.
					if (!isContaint) {
						AcTypeInfo newAcTypeInfo = new AcTypeInfo();
						newAcTypeInfo.acid = Integer.parseInt(acidAndAcname
								.get(0));
						newAcTypeInfo.type = 1281;
						newAcTypeInfo.acname = acidAndAcname.get(1);
						UtilLog.d("add new ac ==" + newAcTypeInfo.acid+" --- "+newAcTypeInfo.acname);
						// When devs is null a new list is created before the device is added.
						if (acGroupInfo.devs == null) {
							acGroupInfo.devs = new ArrayList<AcTypeInfo>();
						}
						acGroupInfo.devs.add(newAcTypeInfo);
					}
				}
			}

		}
		return true;
	}

	/**
	 * Looks up the device with serial sn in server.acs. It returns [acid, acnickname] for the
	 * first match, or ["-1"] when ac4user is null or nothing matches.
	 */
	public List<String> getBindAcid(GetAc4userServerGroup ac4user, String sn) {
		UtilLog.d("getBindAcid sn=" + sn);
		List<String> list = new ArrayList<String>();
		if (ac4user == null) {
			list.add("-1");
		} else {
			List<Device> groupList = ac4user.server.acs;
			if (groupList != null && groupList.size() > 0)
			for (Device device : groupList) {
				// equals is called on device.acsn, so each listed device needs a non-null serial.
				if (device.acsn.equals(sn)) {
					String acid = device.acid;
					list.add(acid);
					list.add(device.acnickname);
					UtilLog.d("huxiaodong", "bind == " + acid + " acname == "
							+ device.acnickname);
					break;
				}
			}
			// The "-1" sentinel keeps the result non-empty, so callers can read index 0
			// unconditionally.
			if (list.size()==0) {
					list.add("-1");
			}
		}

		return list;
	}

	/**
	 * Wraps the device code and the new nickname in PhoneData.phone for a rename request.
	 */
	public String getModifyDeviceNicknameCodeJson(String deviceCode,
			String newName) {
		PhoneData phoneData = new PhoneData();
		ModifyDeviceNicknameCode modifyDeviceNicknameCode = new ModifyDeviceNicknameCode();
		
		modifyDeviceNicknameCode.accode = deviceCode;
		modifyDeviceNicknameCode.newname = newName;
		phoneData.phone = modifyDeviceNicknameCode;
		return new Gson().toJson(phoneData);
	}

	/**
	 * Fills the three fixed question strings and their answers, and copies answer1 into
	 * securityPhoneNum. The JSON returned is the AcFindPasswordByQsCode object itself.
	 */
	public String getAcFindPasswordByQsCodeJson(String userID, String answer1,
			String answer2, String answer3) {
		PhoneData phoneData = new PhoneData();
		AcFindPasswordByQsCode acFindPasswordByQsCode = new AcFindPasswordByQsCode();
		acFindPasswordByQsCode.userID = userID;
		acFindPasswordByQsCode.question1 = "我的出生地？";
		acFindPasswordByQsCode.answer1 = answer1;
		acFindPasswordByQsCode.question2 = "喜欢的明星？";
		acFindPasswordByQsCode.answer2 = answer2;
		acFindPasswordByQsCode.question3 = "喜欢的运动？";
		acFindPasswordByQsCode.answer3 = answer3;
		acFindPasswordByQsCode.securityPhoneNum = answer1;
		phoneData.phone = acFindPasswordByQsCode;
		return new Gson().toJson(acFindPasswordByQsCode);
	}

	/**
	 * Like the user-id variant but keyed by userName; it sets no phone number and uses no
	 * PhoneData wrapper.
	 */
	public String getAcFindByQsCodeJson(String userName, String answer1,
			String answer2, String answer3) {
		AcFindPasswordByQsCode acFindPasswordByQsCode = new AcFindPasswordByQsCode();
		acFindPasswordByQsCode.userName = userName;
		acFindPasswordByQsCode.question1 = "我的出生地？";
		acFindPasswordByQsCode.answer1 = answer1;
		acFindPasswordByQsCode.question2 = "喜欢的明星？";
		acFindPasswordByQsCode.answer2 = answer2;
		acFindPasswordByQsCode.question3 = "喜欢的运动？";
		acFindPasswordByQsCode.answer3 = answer3;
		return new Gson().toJson(acFindPasswordByQsCode);
	}
	
	/**
	 * Parses a password-recovery reply into ServerFindPWD without a null check.
	 */
	public ServerFindPWD getServerParasAcFindPasswordByQsCodeJson(String jsonString) {
		ServerFindPWD serverFindPWD = null;
		Gson gson = new Gson();
		serverFindPWD = gson.fromJson(jsonString,
				ServerFindPWD.class);
		return serverFindPWD;
	}

	/**
	 * Parses into GetResSetAnswer; getSetAnswer does the same but returns null for null input
	 * without calling Gson.
	 */
	public GetResSetAnswer getServerParasFindPasswordByQsCodeJson(String jsonString) {
		GetResSetAnswer serverFindPWD = null;
		Gson gson = new Gson();
		serverFindPWD = gson.fromJson(jsonString,
				GetResSetAnswer.class);
		return serverFindPWD;
	}

	/**
	 * The first argument becomes msgtype, and from fills both target and from; logintype is fixed
	 * to "1".
	 */
	public String getAcPhoneAccessCodeJson(String logintype, String from) {
		PhoneAccess access = new PhoneAccess();
		access.msgtype = logintype;
		access.target = from;
		access.from = from;
		access.logintype = "1";
		return new Gson().toJson(access);
	}

	/**
	 * Heartbeat message built like the access message; target equals from and hearttype is fixed
	 * to "0".
	 */
	public String getAcPhoneHeartCodeJson(String logintype, String from) {
		PhoneHeart access = new PhoneHeart();
		access.msgtype = logintype;
		access.target = from;
		access.from = from;
		access.hearttype = "0";
		return new Gson().toJson(access);
	}

	/**
	 * Builds a device control command and records the moment it was issued. activatetime holds the
	 * current epoch milliseconds as a string, for example "1700000000000".
	 */
	public String getAcOperateCommandCodeJson(String msgtype, String from,
			String target, String type, int orderType, int ordercode,
			String ordervalue) {
		OperateCommand access = new OperateCommand();
		access.msgtype = msgtype;
		access.target = target;
		access.from = from;
		access.type = type;
		access.ordertype = orderType;
		access.ordercode = ordercode;
		access.ordervalue = ordervalue;
		try {
			// String.valueOf on a long does not throw, so the catch block is never reached in
			// practice.
			access.activatetime = String.valueOf(new Date().getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String returnString = new Gson().toJson(access);
		// Stored after serialization through a second Date, so it may differ from activatetime by
		// a few milliseconds. Other code can read this static to know when the last command was
		// built.
		AirApplication.controlLsatTime = new Date().getTime();
		Log.d("time", "controlLsatTime = " + AirApplication.controlLsatTime);
		return returnString;
	}

	/**
	 * Status request where from and target are taken separately, unlike the access and heartbeat
	 * messages.
	 */
	public String getAcGetStatusCodeJson(String msgtype, String from,String target,
			String devtype) {
		GetStatus access = new GetStatus();
		access.msgtype = msgtype;
		access.target = target;
		access.from = from;
		access.devtype = devtype;
		return new Gson().toJson(access);
	}

	/**
	 * target is filled with from, and the target parameter is not used.
	 */
	public String getAcPhoneGetSatusResponseCodeJson(String msgtype, String from,
			String target, String resultcode) {
		PhoneGetSatusResponse phoneGetSatusRes = new PhoneGetSatusResponse();
		phoneGetSatusRes.msgtype = msgtype;
		phoneGetSatusRes.target = from;
		phoneGetSatusRes.from = from;
		phoneGetSatusRes.resultcode = resultcode;
		return new Gson().toJson(phoneGetSatusRes);
	}

	/**
	 * Parses a socket status reply into ResponseStatus; null or empty input gives null.
	 */
	public ResponseStatus getResponseStatusJson(String jsString) {
		ResponseStatus responseStatus = null;
		Gson gson = new Gson();
		responseStatus = gson.fromJson(jsString,
				ResponseStatus.class);
		return responseStatus;
	}

	/**
	 * Serializes the given device list as is; target is set to from, and the target argument is
	 * not read.
	 */
	public String getAcDeviceListOnlineRequstCodeJson(String msgtype, String from,
			String target, LinkedList<OnlineDeviceBase> devs) {
		DeviceListOnlineRequst DeviceListOnlineRequstC = new DeviceListOnlineRequst();
		DeviceListOnlineRequstC.msgtype = msgtype;
		DeviceListOnlineRequstC.target = from;
		DeviceListOnlineRequstC.from = from;
		DeviceListOnlineRequstC.devs = devs;
		return new Gson().toJson(DeviceListOnlineRequstC);
	}	
	
	/**
	 * Parses an online-list reply into DeviceListOnlineResponse.
	 */
	public DeviceListOnlineResponse getResponseOnlineListJson(String jsString) {
		DeviceListOnlineResponse DeviceListOnlineResponseC = null;
		Gson gson = new Gson();
		DeviceListOnlineResponseC = gson.fromJson(jsString,
				DeviceListOnlineResponse.class);
		return DeviceListOnlineResponseC;
	}

	/**
	 * Parses an offline notice; the result is null for null or empty input.
	 */
	public PhoneOfflineNote getPhoneOfflineNoteJson(String jsString) {
		PhoneOfflineNote PhoneOfflineNoteC = null;
		Gson gson = new Gson();
		PhoneOfflineNoteC = gson.fromJson(jsString,
				PhoneOfflineNote.class);
		return PhoneOfflineNoteC;
	}
	
	/**
	 * Asks the device with serial sn for its instant status. It builds the message with msgtype
	 * "instantstatus", from userid, target sn and device type "1281", and sends it through a fresh
	 * IppPlatform.
	 */
	public void getAllStatus(String sn, String userid) {
		String jasonString = new Utils().getAcGetStatusCodeJson("instantstatus",
				userid, sn, "1281");
        IppPlatform ippPlatform = new IppPlatform();//ip和ipp连接实例，该实例可设置ipp参数，以及进行socket连接
             //ipp连接访问方式
     	ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		UtilLog.e("zaokun", "getAllStatus jsonString=" + jasonString);
		// Unlike the group methods, this uses sendJsonToMina and gets no reply string, so the
		// answer must arrive through another path.
		ippPlatform.sendJsonToMina(jasonString);
	}
	
	/**
	 * Delete request pairing the user id and device id under PhoneData.phone.
	 */
	public String getAcDelOpListCodeJson(String userID,
			String acID) {
		PhoneData phoneData = new PhoneData();
		DelDevices acs = new DelDevices();
		acs.acid = acID;
		acs.userid = userID;
		phoneData.phone = acs;
		return new Gson().toJson(phoneData);
	}

    /**
     * FUN:修改密码请求
     */
    public String getModifyUserPwdInfo(String userid,String oldpwd,String newpwd) {
		// Serializes the password change directly, without the PhoneData wrapper the cloud
		// requests use.
		ModifPWDCode mod = new ModifPWDCode();
		mod.userID = userid;
		mod.oldPswd = oldpwd;
		mod.newPswd = newpwd;
		return new Gson().toJson(mod);
    }

	/**
	 * Fault-list request for device sn; num is passed through unchecked as the count field.
	 */
	public String getAcFaultErrorCodeJson(String sn,
			int num) {
		PhoneData phoneData = new PhoneData();
		GetAcFaultErrorCode acs = new GetAcFaultErrorCode();
		acs.accode = sn;
		acs.num = num;
		phoneData.phone = acs;
		return new Gson().toJson(phoneData);
	}

	/**
	 * Deletes one fault message by its id, wrapped in PhoneData.phone.
	 */
	public String getAcDelFaultErrorCodeJson(String id) {
		PhoneData phoneData = new PhoneData();
		DelMsgCode acs = new DelMsgCode();
		acs.id = id;
		phoneData.phone = acs;
		return new Gson().toJson(phoneData);
	}
	
	/**
	 * Parses a fault-list reply into PhoneGetAcFaultsRes; a malformed string makes Gson throw.
	 */
	public PhoneGetAcFaultsRes getPhoneGetAcFaultsRes(String ret) {
		PhoneGetAcFaultsRes res = null;
		Gson gson = new Gson();
		res = gson.fromJson(ret,
				PhoneGetAcFaultsRes.class);
		return res;
	
	}

    /**
     * Returns null for null input, otherwise the Gson parse result; the instance created first is
     * overwritten.
     */
    public UserRegisterResponse getUserRegisterResponse(String jString){
    	UserRegisterResponse userRegisterResponse = null;
        if (jString!=null){
          Gson gson = new Gson();
          userRegisterResponse = new UserRegisterResponse();
          userRegisterResponse = gson.fromJson(jString,UserRegisterResponse.class);
        }
        return userRegisterResponse;
    }

    /**
     * Same null-guarded pattern as getUserRegisterResponse, for user-info changes.
     */
    public ResModifUserInfo getUserModifResponse(String jString){
    	ResModifUserInfo userModifResponse = null;
        if (jString!=null){
          Gson gson = new Gson();
          userModifResponse = new ResModifUserInfo();
          userModifResponse = gson.fromJson(jString,ResModifUserInfo.class);
        }
        return userModifResponse;
    }

    /**
     * Null-guarded parse into GetResSetAnswer; the placeholder instance is replaced by the parse
     * result.
     */
    public GetResSetAnswer getSetAnswer(String jString){
    	GetResSetAnswer getResSetAnswer = null;
        if (jString!=null){
          Gson gson = new Gson();
          getResSetAnswer = new GetResSetAnswer();
          getResSetAnswer = gson.fromJson(jString,GetResSetAnswer.class);
       }
       return getResSetAnswer;
   }

	/**
	 * Sends a queryGroup request carrying the user name under PhoneData.phone and returns the
	 * reply string.
	 */
	public String queryAcGroups(String mUserName) {
			String jsonString = mUserName;
			// For a null or empty name, the input itself is returned unchanged (null or ""), and
			// no request is made.
			if (TextUtils.isEmpty(mUserName)) {
				return jsonString;
		}
			Gson gson = new Gson();
		UserName u=new UserName();
		u.username = mUserName;
		Client c=new Client();
		c.client=u;
		PhoneData phoneData = new PhoneData();
		phoneData.phone = u;
			String returnString = gson.toJson(phoneData);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
					IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			// The request and its reply happen within this call, so the method blocks for as long
			// as fnACSetJsonString takes; the reply is logged and returned unparsed.
			jsonString = ippPlatform.fnACSetJsonString(returnString,
					"/hookservice/api/queryGroup");
			UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		return jsonString;
	}

	/**
	 * Posts the serialized structure to getGroupList; a null argument returns "" without any
	 * request.
	 */
	public String requestAcGroups(RequestDataStructure mRequestDataStructure) {
		String jsonString = "";
			if (mRequestDataStructure==null) {
				return jsonString;
		}
			Gson gson = new Gson();
			String returnString = gson.toJson(mRequestDataStructure);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
					IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			jsonString = ippPlatform.fnACSetJsonString(returnString,
					"/hookservice/api/getGroupList");
			UtilLog.e("zaokun", "requestAcGroups jsonString=" + jsonString);
		return jsonString;
	}
	
	/**
	 * Sends a groupSet request for serial acsn with move 0 and the current ACDataEngine.mUserID as
	 * username.
	 */
	public String moveAcGroup(String acsn) {
		String jsonString = "";
		if (TextUtils.isEmpty(acsn)) {
			return jsonString;
		}
		Gson gson = new Gson();
		GroupSetStructure bm = new GroupSetStructure();
		bm.sn=acsn;
		bm.gid=0;
		bm.move=0;
		// Defaults to gid 0. When a non-empty group list is cached, the gid of the first cached
		// group is used instead.
		if (AcGroupIConstant.serverResponse!=null && !AcGroupIConstant.serverResponse.server.isEmpty()) {
			// For this to send a real group, saveServerAcGroup or addNewSnToGroup must have filled
			// the cache before this call.
			bm.gid = AcGroupIConstant.serverResponse.server.get(0).gid;
		}
		bm.username = ACDataEngine.mUserID;
		String returnString = gson.toJson(bm);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
				IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		jsonString = ippPlatform.fnACSetJsonString(returnString,
				"/hookservice/api/groupSet");
		UtilLog.e("zaokun", "moveAcGroup jsonString=" + jsonString);
	return jsonString;
	}
	
	/**
	 * With isAddNew, gid 0 plus gname asks the server to create the named group. Otherwise gname
	 * must hold a numeric id, for example "7" gives gid 7. Both paths send move 1.
	 */
	public String moveAcGroup(String acsn,String gname,boolean isAddNew) {
		String jsonString = "";
		if (TextUtils.isEmpty(acsn)) {
			return jsonString;
		}
		Gson gson = new Gson();
		GroupSetStructure bm = new GroupSetStructure();
		bm.sn=acsn;
		//0	非0判定为移动空调移动到指定组
		if (isAddNew) {
			bm.gid = 0;
			bm.move = 1;
			bm.gname = gname;
		}else{
			// A non-numeric gname throws NumberFormatException here before any request is sent.
			bm.gid=Integer.parseInt(gname);
			bm.move = 1;
		}
		bm.username = ACDataEngine.mUserID;
		String returnString = gson.toJson(bm);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
				IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		jsonString = ippPlatform.fnACSetJsonString(returnString,
				"/hookservice/api/groupSet");
		UtilLog.e("zaokun", "moveAcGroup jsonString=" + jsonString);
		return jsonString;
	}
	
	/**
	 * Merges the first group of a server reply into the cached AcGroupIConstant.serverResponse.
	 * For example, cached gids [1,3] and a reply gid 5 append group 5, while a reply gid 3 changes
	 * nothing. It returns "" in every case.
	 */
	public String addNewSnToGroup(String result) {
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			ServerResponse bm = gson.fromJson(result,
					ServerResponse.class);
			// Without a cache the whole parsed reply becomes the cache; an empty result string
			// skips everything.
			if (AcGroupIConstant.serverResponse!=null) {
				List<com.syvovio.acsmart.air.control.webservice.json.newgroup.ResponseObject> list = AcGroupIConstant.serverResponse.server;
				if (list.size()>0) {
					boolean isContain=false;
					for (com.syvovio.acsmart.air.control.webservice.json.newgroup.ResponseObject responseObject : list) {
						// bm.server must have at least one element, or get(0) throws; gids are
						// compared as values.
						if(  responseObject.gid==bm.server.get(0).gid){
							isContain=true;
						}
					}
					if (!isContain) {
						AcGroupIConstant.serverResponse.server.add(bm.server.get(0));
					}
				}else{
					AcGroupIConstant.serverResponse.server.add(bm.server.get(0));
				}
			}else{
				AcGroupIConstant.serverResponse = bm;
			}
		}
		return "";
	}
	
	 /**
	  * Builds groupSet JSON without sending it. An empty gname leaves gs.gname at its default, and
	  * a null gname throws at equals.
	  */
	 public String constructGroupSet(String sn,int gid,int move, String gname,String uname)
  {
    GroupNameSet gs = new GroupNameSet();
    gs.gid = gid;
    if (!gname.equals("")) {
      gs.gname = gname;
    }
    gs.move = move;
    gs.username = uname;
    gs.sn = sn;
    Gson gson = new Gson();
    return gson.toJson(gs);
  }
	
  /**
   * Posts the list of serials to getGroupList and returns the reply; an empty list returns "err"
   * and sends nothing.
   */
  public String getGroups(List<String> sns)
  {
    if (sns.size() == 0) {
      return "err";
    }
    GetGroupList grl = new GetGroupList();
    grl.sns = sns;
    Gson gson = new Gson();
    String jsonString = gson.toJson(grl);
    IppPlatform ippPlatform = new IppPlatform();
    ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, 
    		IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
    jsonString = ippPlatform.fnACSetJsonString(jsonString,
				"/hookservice/api/getGroupList");
    // The request is serialized again only for logging; it is the same JSON that was sent.
    UtilLog.d("talvevan", "/hookservice/api/getGroupList request:" + new Gson().toJson(grl));
  		UtilLog.d("talvevan", "/hookservice/api/getGroupList response:" + jsonString);
    return jsonString;	
  }
 
	/**
	 * Creates a single default group for the user through addGroup; an empty or null name is
	 * returned as is with no request.
	 */
	public String createAcGroup(String mUserName) {
			String jsonString = mUserName;
			if (TextUtils.isEmpty(mUserName)) {
				return jsonString;
		}
			Gson gson = new Gson();
		BaseQueryAcGroupServerResult u=new BaseQueryAcGroupServerResult();
		u.username = mUserName;
		AcGroupDeviceInfo acGroupInfo = new AcGroupDeviceInfo();
		// The fixed name is sent as the default group's groupname; the new group has no devices
		// yet.
		acGroupInfo.groupname = "我的空调";

		u.groups.add(acGroupInfo);
		PhoneData phoneData = new PhoneData();
		phoneData.phone = u;

		String returnString = gson.toJson(phoneData);
		IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
					IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			jsonString = ippPlatform.fnACSetJsonString(returnString,
					"/hookservice/api/addGroup");
			UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		return jsonString;
	}

	/**
	 * Sends the full group list of an edited QueryAcGroup, such as one changed by removeAcid, to
	 * updateGroup with its username.
	 */
	public String updateDeleteAcGroup(QueryAcGroup ac4user) {
		Gson gson = new Gson();

		BaseQueryAcGroupServerResult u = new BaseQueryAcGroupServerResult();
		// The list is assigned by reference, so the request carries exactly the state of ac4user
		// at serialization time.
		u.groups = ac4user.server.groups;
		u.username = ac4user.server.username;
		PhoneData phoneData = new PhoneData();
		phoneData.phone = u;

		String returnString = gson.toJson(phoneData);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
				IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		String jsonString = ippPlatform.fnACSetJsonString(returnString,
				"/hookservice/api/updateGroup");
		// 发送请求，接收返回参数。
		UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		UtilLog.d("getAcGroups jsonString=" + jsonString);
		return jsonString;
	}
	
	/**
	 * Posts already-built JSON to updateGroup and returns the reply; the parameter is reused to
	 * hold the reply.
	 */
	public String updateAcGroup(String jsonString) {
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
					IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			jsonString = ippPlatform.fnACSetJsonString(jsonString,
					"/hookservice/api/updateGroup");
	UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		UtilLog.d("getAcGroups jsonString=" + jsonString);
		return jsonString;
		}
	
	/**
	 * Caches the groups list by reference, so later edits to ac4user also show through
	 * AcGroupIConstant.acGrouplist.
	 */
	public String saveDeleteAcGroupMap(QueryAcGroup ac4user) {
		AcGroupIConstant.acGrouplist = ac4user.server.groups;
		return "";
	}
	
	/**
	 * Replaces the cached group reply with no merge; a null or empty string stores null, and then
	 * moveAcGroup falls back to gid 0.
	 */
	public String saveServerAcGroup(String returnJsonString) {
		Gson gson = new Gson();
		ServerResponse bm = gson.fromJson(returnJsonString,
				ServerResponse.class);
		AcGroupIConstant.serverResponse = bm;
		return "";
	}
	
	/**
	 * Takes server.group.gname as the group list to cache, by reference.
	 */
	public String saveAddAcGroupMap(GetAc4userServerGroup ac4user) {
		AcGroupIConstant.acGrouplist = ac4user.server.group.gname;
		return "";
	}
	
	/**
	 * Same as updateDeleteAcGroup but sources the groups and username from server.group of a
	 * GetAc4userServerGroup.
	 */
	public String updateAddAcGroup(GetAc4userServerGroup ac4user) {
		Gson gson = new Gson();

		BaseQueryAcGroupServerResult u = new BaseQueryAcGroupServerResult();
		u.groups = ac4user.server.group.gname;
		u.username = ac4user.server.group.username;
		PhoneData phoneData = new PhoneData();
		phoneData.phone = u;

		String returnString = gson.toJson(phoneData);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
				IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		UtilLog.d("getAcGroups add jsonString=" + returnString);
		String jsonString = ippPlatform.fnACSetJsonString(returnString,
				"/hookservice/api/updateGroup");
		// 发送请求，接收返回参数。
		UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		UtilLog.d("getAcGroups jsonString=" + jsonString);
		return jsonString;
	}
	
	/**
	 * Overload for QueryAcGroup that sends the same updateGroup request but drops the reply after
	 * logging it.
	 */
	public void updateAddAcGroup(QueryAcGroup queryAcGroup) {

		Gson gson = new Gson();

		BaseQueryAcGroupServerResult u = new BaseQueryAcGroupServerResult();
		u.groups = queryAcGroup.server.groups;
		u.username = queryAcGroup.server.username;
		PhoneData phoneData = new PhoneData();
		phoneData.phone = u;
 
		String returnString = gson.toJson(phoneData);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP,
				IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		UtilLog.d("getAcGroups add jsonString=" + returnString);
		String jsonString = ippPlatform.fnACSetJsonString(returnString,
				"/hookservice/api/updateGroup");
		// 发送请求，接收返回参数。
		UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		UtilLog.d("getAcGroups jsonString=" + jsonString);

	}
	
	/**
	 * Stores the groups list of queryAcGroup in the shared cache by reference.
	 */
	public void saveAddAcGroupMap(QueryAcGroup queryAcGroup) {
			AcGroupIConstant.acGrouplist = queryAcGroup.server.groups;
		}

	/**
	 * Slices the first '[' to the last ']' and parses picture entries. There is no catch, so a
	 * reply without brackets throws StringIndexOutOfBoundsException to the caller.
	 */
	public List<MonitorPicInfo> parsePicData(String json) {
		List<MonitorPicInfo> piclist;
		Type type =  new TypeToken<List<MonitorPicInfo>>() {}.getType();
		piclist = JsonUtil.fromJson(json.substring(json.indexOf("["), json.lastIndexOf("]")+1), type);
		return piclist;
	}

	/**
	 * Same slicing and parsing as parsePicData, returning a List of MonitorPicInfo.
	 */
	public List<MonitorPicInfo> parsePicNewData(String json) {
		List<MonitorPicInfo> piclist;
		Type type =  new TypeToken<List<MonitorPicInfo>>() {}.getType();
		piclist = JsonUtil.fromJson(json.substring(json.indexOf("["), json.lastIndexOf("]")+1), type);
		return piclist;
	}

	
}
