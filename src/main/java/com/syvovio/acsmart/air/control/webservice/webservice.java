/*
 * Sends device, user, location and fault requests to the platform service and returns its raw
 * reply. Every method builds a JSON body and creates a fresh IppPlatform. It points that object at
 * IppPlatFormCon.IPP_IP and IppPlatFormCon.IPP_IP_CHECKIP with utf-8 encoding, then passes the
 * body and one /hookservice/api path to fnACSetJsonString, returning whatever string that call
 * yields. Bodies come from one of three builders: the Utils helpers, a hand-filled org.json
 * JSONObject, or Gson serialization of a PhoneData whose phone field carries the payload. The
 * class keeps no instance state, so calls do not depend on each other or on their order.
 */
package com.syvovio.acsmart.air.control.webservice;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneData;
import com.syvovio.acsmart.air.control.webservice.json.tools.IppPlatFormCon;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.airfresh.GetCityJson;
import com.syvovio.acsmart.gps.GpsInfo;
import com.syvovio.ippctrl.IppPlatform;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class webservice {

	private static final String TAG = "WEBSERVICE";

	/**
	 * Utils.constructGroupSet turns the five arguments into the body. The request and the response
	 * are both logged only after the platform call returns, so a call that throws leaves neither
	 * in the log.
	 */
	public String groupSet(String sn, int gid, int move, String gname, String user) {

		Utils utils = new Utils();
		String jsString = utils.constructGroupSet(sn, gid, move, gname, user);

		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		String resultString = ippPlatform.fnACSetJsonString(jsString, "/hookservice/api/groupSet");

		UtilLog.d("webLog", "groupSet request:" + jsString);
		UtilLog.d("webLog", "groupSet response:" + resultString);

		return resultString;
	}

	/**
	 * Follows the same path as groupSet, with the body from Utils.getACs4UserListCodeJson, but
	 * logs nothing.
	 */
	public String getACs4User(String userID) {

		Utils utils = new Utils();
		String jsonString = utils.getACs4UserListCodeJson(userID);

		IppPlatform ippPlatform = new IppPlatform();

		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");

		return ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/getACs4User");
	}

	public String queryOnlineStatus(String acsn) {
		JSONObject jsonObject = new JSONObject();
		// org.json put with a null value removes the key rather than failing, so a null acsn sends
		// {} as the body.
		try {
			jsonObject.put("sn", acsn);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		return ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/getnetswitch");

	}

	public String setUserMood(String userID) {
		// Unlike the other methods, the whole request sits inside the try block. Any exception,
		// including one from fnACSetJsonString, is printed, and the method returns the empty
		// string it started with.
		IppPlatform ippPlatform = new IppPlatform();
		String resultString = "";
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		try {
			JSONObject jsonObject = new JSONObject();
			// userid is read from the static AirApplication.userName, and mood is always the fixed
			// string "1".
			jsonObject.put("userid", AirApplication.userName);
			jsonObject.put("mood", "1");
			String jsonString = jsonObject.toString();

			resultString = ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/setUserMood");
		} catch (Exception e) {

			e.printStackTrace();
		}

		return resultString;

	}

	public String getBindPhone(String userName) {
		
		// The body is {"username": userName}; as in queryOnlineStatus, a null userName gives an
		// empty object.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", userName);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		return ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/getBindPhone");
	}
	
	/**
	 * username and phone are sent together; a null in either drops only that key.
	 */
	public String bindPhone(String userName, String phone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", userName);
			jsonObject.put("phone", phone);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		return ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/bindPhone");
	}
	
	/**
	 * The body has the same shape as in getBindPhone, but it goes to the removeBindPhone path.
	 */
	public String removeBindPhone(String userName) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", userName);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		return ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/removeBindPhone");
	}
	
	/**
	 * token is written with a fixed value, so only username changes between calls.
	 */
	public String tokenSet(String userName) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", userName);
			jsonObject.put("token", "");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		return ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/tokenSet");
	}

	/**
	 * The body from Utils.getACsBaseInfoJson is logged before sending, and the reply is logged
	 * after it.
	 */
	public String getACBaseInfo(String devsn, String devtype) {

		Utils utils = new Utils();
		String jsonString = utils.getACsBaseInfoJson(devsn, devtype);
		UtilLog.e("devLog", "getACsBaseInfo jsonString=" + jsonString);
		IppPlatform ippPlatform = new IppPlatform();

		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");

		String resultString = ippPlatform.fnACSetJsonString(jsonString, "/hookservice/api/getAcBaseInfo");
		UtilLog.e("devLog", "devices getACsBaseInfo resultString=" + resultString);
		return resultString;

	}

	public String getCityName(String sn) {

		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		// Gson leaves out null fields by default, so a reference field of GetCityJson left unset
		// here is not sent; only sn is filled for this lookup.
		GetCityJson task = new GetCityJson();
		task.sn = sn;
		PhoneData phoneData = new PhoneData();
		phoneData.phone = task;
		Gson gson = new Gson();
		String taskJson = gson.toJson(phoneData);

		UtilLog.d("webLog", "getCityName method invoked---" + taskJson);
		String resultString = ippPlatform.fnACSetJsonString(taskJson, "/hookservice/api/getACLocal");
		UtilLog.d("webLog", "/hookservice/api/getACLocal" + resultString);

		return resultString;
	}

	/**
	 * Both sn and city are filled, so the body carries the location to store for that device.
	 */
	public String setCityName(String city, String sn) {
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		GetCityJson task = new GetCityJson();
		task.sn = sn;
		task.city = city;
		PhoneData phoneData = new PhoneData();
		phoneData.phone = task;
		Gson gson = new Gson();
		String taskJson = gson.toJson(phoneData);

		UtilLog.d("webLog", "setCityName method invoked---" + taskJson);
		String resultString = ippPlatform.fnACSetJsonString(taskJson, "/hookservice/api/setACLocal");
		UtilLog.d("webLog", "/hookservice/api/setACLocal" + resultString);

		return resultString;
	}

	/**
	 * Only city is filled here, so the request depends on the city alone and not on a device sn.
	 */
	public String getCityPM25(String city) {
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		GetCityJson task = new GetCityJson();
		task.city = city;
		PhoneData phoneData = new PhoneData();
		phoneData.phone = task;
		Gson gson = new Gson();
		String taskJson = gson.toJson(phoneData);

		UtilLog.d("webLog", "getCityPM25 method invoked---" + taskJson);
		String resultString = ippPlatform.fnACSetJsonString(taskJson, "/hookservice/api/getPM25");
		UtilLog.d("webLog", "/hookservice/api/getPM25" + resultString);

		
		return resultString;
	}

	/**
	 * Utils.getAcRegistOpListCodeJson combines the user, the device and the check code into one
	 * body; the body and the reply are both logged.
	 */
	public String acRegistOp(String userID, String devID, String checkCode) {

		Utils utils = new Utils();
		String jsString = utils.getAcRegistOpListCodeJson(userID, devID, checkCode);
		UtilLog.e("devLog", "device acRegistOplist json string=" + jsString);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		String resultString = ippPlatform.fnACSetJsonString(jsString, "/hookservice/api/acRegistOp");
		UtilLog.e("devLog", "devices acRegistOp resultString=" + resultString);
		return resultString;

	}

	public String getCabGPS(String user) {
		

		IppPlatform ippPlatform = new IppPlatform();
		
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		
		PhoneData phoneData = new PhoneData();
		// Only username is set on GpsInfo, and the serialized PhoneData carries it under phone.
		GpsInfo info = new GpsInfo();
		info.username = user;
		Gson gson = new Gson();
		phoneData.phone = info;
		String taskJson = gson.toJson(phoneData);
		String resultString = ippPlatform.fnACSetJsonString(taskJson, "/hookservice/api/getCabGPS");
		UtilLog.d("webLog","webservice getCabGPS:" + resultString);
		return resultString;
	}
	
	/**
	 * gpslat and gpslon are floats that Gson writes as JSON numbers next to username.
	 */
	public String saveCabGPS(String user, float gpslat, float gpslon) {
		IppPlatform ippPlatform = new IppPlatform();

		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		PhoneData phoneData = new PhoneData();
		GpsInfo info = new GpsInfo();
		info.username = user;
		info.gpslat = gpslat;
		info.gpslon = gpslon;
		phoneData.phone = info;
		Gson gson = new Gson();
		String taskJson = gson.toJson(phoneData);

		
		String resultString = ippPlatform.fnACSetJsonString(taskJson, "/hookservice/api/saveCabGPS");
		UtilLog.d("webLog","webservice saveCabGPS:" + resultString);
		return resultString;
	}

	/**
	 * The body comes from Utils.getAcDelOpListCodeJson and is sent to the delDevBind path, which
	 * removes the user's binding to acID.
	 */
	public String loginoutAC(String userID, String acID) {

		Utils utils = new Utils();
		String jsString = utils.getAcDelOpListCodeJson(userID, acID);
		UtilLog.e("devLog", "device loginoutAC json string=" + jsString);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		String resultString = ippPlatform.fnACSetJsonString(jsString, "/hookservice/api/delDevBind");
		UtilLog.e("devLog", "devices acRegistOp resultString=" + resultString);
		return resultString;

	}

	/**
	 * num goes straight to Utils.getAcFaultErrorCodeJson; the reply is logged with the current
	 * IPP_IP, which helps tell which server answered.
	 */
	public String getACFaultList(String userID, int num) {

		Utils utils = new Utils();
		String jasonString = utils.getAcFaultErrorCodeJson(userID, num);
		UtilLog.e("devLog", "device getACFaultList json string=" + jasonString);

		IppPlatform ippPlatform = new IppPlatform();

		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");

		String resultString = ippPlatform.fnACSetJsonString(jasonString, "/hookservice/api/getACFaultList");
		UtilLog.e("devLog",
				"devices getACFaultList resultString=" + resultString + " IppPlatFormCon.IPP_IP="
						+ IppPlatFormCon.IPP_IP);
		return resultString;
	}

	/**
	 * The body holds only the sn key, built the same way as in queryOnlineStatus.
	 */
	public String getMsgRemind(String acsn, String msgtype) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sn", acsn);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jasonString = jsonObject.toString();

		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		return ippPlatform.fnACSetJsonString(jasonString, "/hookservice/api/getMsgRemind");
	}

	/**
	 * id is turned into the body by Utils.getAcDelFaultErrorCodeJson; the body, the reply and
	 * IPP_IP are logged.
	 */
	public String delACFaultList(String id) {

		Utils utils = new Utils();
		String jasonString = utils.getAcDelFaultErrorCodeJson(id);
		UtilLog.e("devLog", "device delACFaultList json string=" + jasonString);

		IppPlatform ippPlatform = new IppPlatform();

		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");

		String resultString = ippPlatform.fnACSetJsonString(jasonString, "/hookservice/api/delACFaultList");
		UtilLog.e("devLog",
				"devices delACFaultList resultString=" + resultString + " IppPlatFormCon.IPP_IP="
						+ IppPlatFormCon.IPP_IP);
		return resultString;
	}

	/**
	 * id is stored as a JSON number, not a string; for example, 42 gives {"id":42}.
	 */
	public String deleteMsgRemind(int id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jasonString = jsonObject.toString();

		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		return ippPlatform.fnACSetJsonString(jasonString, "/hookservice/api/deleteMsgRemind");
	}

	/**
	 * Utils.getModifyDeviceNicknameCodeJson pairs the device code with the new name; the body and
	 * the reply are both logged.
	 */
	public String modifyDeviceNickname(String deviceCode, String newName) {
		Utils utils = new Utils();
		String jasonString = utils.getModifyDeviceNicknameCodeJson(deviceCode, newName);
		UtilLog.e("devLog", "device modifyDeviceNickname json string=" + jasonString);
		IppPlatform ippPlatform = new IppPlatform();
		ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		String resultString = ippPlatform.fnACSetJsonString(jasonString, "/hookservice/api/modifyDeviceNickname");
		UtilLog.e("devLog", "devices modifyDeviceNickname resultString=" + resultString);
		return resultString;
	}

}
