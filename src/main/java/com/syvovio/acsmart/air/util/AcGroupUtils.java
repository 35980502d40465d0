/*
 * Exchanges air-conditioner group data with the server. Each request wraps a payload in PhoneData,
 * serialises it with Gson, sends it through a freshly configured IppPlatform to a hookservice path
 * and returns the raw response string. The two save methods instead overwrite the static
 * AcGroupIConstant.acGrouplist and always return an empty string.
 */
package com.syvovio.acsmart.air.util;

import android.text.TextUtils;

import com.syvovio.acsmart.air.control.webservice.json.cloud.Client;
import com.syvovio.acsmart.air.control.webservice.json.cloud.UserName;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneData;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.control.webservice.json.group.BaseQueryAcGroupServerResult;
import com.syvovio.acsmart.air.control.webservice.json.group.GetAc4userServerGroup;
import com.syvovio.acsmart.air.control.webservice.json.group.QueryAcGroup;
import com.syvovio.acsmart.air.control.webservice.json.tools.IppPlatFormCon;
import com.syvovio.ippctrl.IppPlatform;
import com.google.gson.Gson;

/** 空调分组数据处理 */
public class AcGroupUtils {

	/** 查询服务端上的分组数据 */
	public String queryAcGroups(String phoneuser) {

		// A null or empty user skips the request, and the argument itself (null or "") is
		// returned.
		if (!TextUtils.isEmpty(phoneuser)) {
			Gson gson = new Gson();
			PhoneData phone = new PhoneData();
			Client cli = new Client();
			UserName user = new UserName();
			user.username = phoneuser;
			cli.client = user;
			// The same UserName object is set on both wrappers; only phone is passed to Gson, so
			// it forms the request body.
			phone.phone = user;
			String str = gson.toJson(phone);
			IppPlatform fnTest = new IppPlatform();
			// Each call sets the platform address, the check address and UTF-8 on a new
			// IppPlatform before sending.
			fnTest.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			String jsonString = fnTest.fnACSetJsonString(str, "/hookservice/api/queryGroup");
			UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
			return jsonString;
		} else {
			return phoneuser;
		}
	}

	/** 更新服务端上的删除分组 */
	public String updateDeleteAcGroup(QueryAcGroup object) {
		Gson gson = new Gson();
		PhoneData phone = new PhoneData();
		BaseQueryAcGroupServerResult base = new BaseQueryAcGroupServerResult();
		// Sends the groups left in the query result, with its username, to updateGroup;
		// object.server must be non-null or this throws.
		base.groups = object.server.groups;
		base.username = object.server.username;
		phone.phone = base;
		String str = gson.toJson(phone);
		IppPlatform fnTest = new IppPlatform();
		fnTest.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		String jsonString = fnTest.fnACSetJsonString(str, "/hookservice/api/updateGroup");
		UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		UtilLog.d("getAcGroups jsonString=" + jsonString);
		return jsonString;
	}

	/** 保存删除分组的数据 */
	public String saveDeleteAcGroupMap(QueryAcGroup object) {
		// Replaces the shared list with the server's groups rather than merging.
		AcGroupIConstant.acGrouplist = object.server.groups;
		return "";
	}

	/** 保存添加分组数据 */
	public String saveAddAcGroupMap(GetAc4userServerGroup object) {
		// Takes the list from gname of the added group, the same field updateAddAcGroup sends.
		AcGroupIConstant.acGrouplist = object.server.group.gname;
		return "";
	}

	/** 更新服务端上的添加分组 */
	public String updateAddAcGroup(GetAc4userServerGroup object) {
		Gson gson = new Gson();
		PhoneData phone = new PhoneData();
		BaseQueryAcGroupServerResult base = new BaseQueryAcGroupServerResult();
		// Uses the same updateGroup path as deletion; the full gname list and the group's username
		// form the payload.
		base.groups = object.server.group.gname;
		base.username = object.server.group.username;
		phone.phone = base;
		String str = gson.toJson(phone);
		IppPlatform fnTest = new IppPlatform();
		fnTest.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		String jsonString = fnTest.fnACSetJsonString(str, "/hookservice/api/updateGroup");
		UtilLog.e("zaokun", "getAcGroups jsonString=" + jsonString);
		UtilLog.d("getAcGroups jsonString=" + jsonString);
		return jsonString;
	}
}
