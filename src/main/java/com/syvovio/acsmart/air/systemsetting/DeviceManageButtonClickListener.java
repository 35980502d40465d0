/*
 * Carries out device management actions for one row of a shared device list: removing a device,
 * registering a new one by serial number, and refreshing the application's devices and groups
 * afterwards. Each network step runs through AsyncTaskControl, with airControl doing the work and
 * uiCallback reacting to its string result. Registration is a chain: RegDevice either registers at
 * once or first calls groupSetOrChange, whose success re-enters regDevice with flag true. After a
 * successful add or remove, LoadDevList reloads groups and the device list, replaces the
 * application's list and asks DeviceManageActivity to refresh. The last serial number passed to
 * regDevice is stored in shared preferences.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerDataDetail;
import com.syvovio.acsmart.air.control.webservice.json.newgroup.RequestDataStructure;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.group.GroupDB;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceManageButtonClickListener implements View.OnClickListener {
	private static final String Tag = "ClickListener";

	static View addView;

	private LayoutInflater inflater;

	private EditText serialNumberEditText;
	private EditText productNameEditText;
	private Spinner groupSpinner;
	private Button cancelButton;
	private Button okButton;
	private Button barcodeButton;
	private List<HashMap<String, String>> groupNameList;
	protected String mSelecteGroupName;
	protected boolean isRefreshAcGroup;
	/**
	 * Row maps built by DeviceManageAdapter. RemoveDev reads the "acid" and "sn" keys of the row
	 * at position.
	 */
	private List<Map<String, Object>> data;
	/**
	 * Index of the row this listener acts on. The adapter passes 0 for actions not tied to a row.
	 */
	private int position;
	private Context context;

	public DeviceManageButtonClickListener(Context con, int position,
			List<Map<String, Object>> data) {
		this.position = position;
		context = con;
		this.data = data;
		// The preferences editor has to exist before regDevice calls setSerialNum, so it is
		// prepared here.
		initSerialNum();
	}

	void RemoveDev() {
		// acid and sn are read on the calling thread before the task starts, so the background
		// work uses the row as it was at the time of the click.
		final String acid = data.get(position).get("acid").toString();
		// 空调注销
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context,
				context.getResources().getString(R.string.devicemanagebuttonclicklistener_remove_ac));
		asyncTaskControl.setShowDialogForDelay(false);
		final String sn = data.get(position).get("sn").toString();
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {
				String ret;
				try {
					// A failure to drop the chat contact is only printed, so the server logout
					// below still runs.
					XmppControl.removeFriend(sn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ret = ACDataEngine.mWebservice.loginoutAC(
						ACDataEngine.mUserID, acid);

				return ret;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				Utils utils = new Utils();
				String removeAcErr = context.getResources().getString(R.string.devicemanagebuttonclicklistener_remove_ac_err);
				String removeAcSucc = context.getResources().getString(R.string.devicemanagebuttonclicklistener_remove_ac_success);
				ServerDataDetail sDataDetail = utils.getServerResultResponse(ret);
				// A null reply, or one that does not parse, shows the error toast. A parsed reply
				// whose result code is neither "err" nor "done" shows nothing.
				if (ret != null && sDataDetail != null) {
					if ("err".equals(sDataDetail.server.resultcode)) {
						Toast.makeText(context, removeAcErr, Toast.LENGTH_SHORT).show();
					} else if ("done".equals(sDataDetail.server.resultcode)) {
						Toast.makeText(context, removeAcSucc,
								Toast.LENGTH_SHORT).show();

						// When the removed device is the one currently being controlled, the
						// application flag is set. Any exception while comparing is printed and
						// ignored.
						try {
							if (ACDataEngine.mControlSingleAc.controlAcWeb.acid
									.equals(acid)) {
								AirApplication.isBackToDevList = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 从分组数据库中删除该sn
						String sn = data.get(position).get("sn").toString();
						new GroupDB(context).deleteSN(sn);
						// Reloads groups and the device list so the removed device drops out of
						// the shared list.
						LoadDevList(acid, "delete");
					}
				} else {
					Toast.makeText(context, removeAcErr, Toast.LENGTH_SHORT)
							.show();
				}

			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	// 点击"空调管理"响应
	public void onAcManage() {
		((DeviceManageActivity) context).showAcGroupManageDialog();
	}

	// 点击"空调删除"删除键相应
	public void onAcRemove() {
		// Removal runs only in mode 1, while the delete button's onClick calls RemoveDev without
		// this check.
		Log.i(Tag, "获取设备信息 position:" + position);
		if (ACDataEngine.mMode == 1) {
			RemoveDev();
		}
	}

	/**
	 * 操作搜索设备列表
	 * 
	 * @param productName
	 * @param serialNumber
	 */
	public void regDevice(String productName, String serialNumber, boolean flag) {
		// Any other mode only shows the unsupported toast, but the serial number is saved to
		// preferences in every mode.
		if (ACDataEngine.mMode == 1) {
			RegDevice(serialNumber, productName, flag);
		} else {
			String unDoTip = context.getResources().getString(R.string.local_no_support);
			Toast.makeText(context, unDoTip, Toast.LENGTH_SHORT)
					.show();
		}
		setSerialNum(serialNumber);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Dispatches by view id. The activity casts rely on this listener having been built with a
		// DeviceManageActivity context.
		if (viewId == R.id.barcode) { // 条形码识别
			((DeviceManageActivity) context).smartBarcode(context,
					serialNumberEditText);
		} else if (viewId == R.id.ac_move_image2) { // 删除响应
			RemoveDev();
		} else if (viewId == R.id.ac_group_manage) { // 空调分组命名响应
			((DeviceManageActivity) context).showAcGroupManageDialog();
		}
	}

	/**
	 * Serial number of the registration in progress. RegDevice sets it, and groupSetOrChange's
	 * request and the register callback read it, so those steps use whichever serial was set last
	 * on this instance.
	 */
	private String acsn;

	/**
	 * id is the serial number and check is the value passed as productName to regDevice. With flag
	 * true the device is registered at once. With flag false a group is set first and this task
	 * returns the marker "group", because registration then happens from groupSetOrChange's
	 * callback.
	 */
	private void RegDevice(String id, String check, final boolean flag) {
		acsn = id;
		final String mcheck = check;
		// 空调注册
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context,
				context.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_wait));
		asyncTaskControl.setShowDialogForDelay(false);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {

				String ret;
				if (flag) {
					UtilLog.d("DevMgr", "if DeviceManageButtonListener acsn:"
							+ acsn + ",flag:" + flag);
					ret = ACDataEngine.mWebservice.acRegistOp(
							ACDataEngine.mUserID, acsn, mcheck);
				} else {
					UtilLog.d("DevMgr", "else DeviceManageButtonListener acsn:"
							+ acsn + ",flag:" + flag);
					// The first entry of the activity's group data supplies the group name and id,
					// e.g. an entry with gid "3" gives gid 3. With no groups, gid 0 and an empty
					// name are sent. Both branches pass move 0.
					if (DeviceManageActivity.getGroupData().size() > 0) {
						String gname = DeviceManageActivity.getGroupData()
								.get(0).get("type");
						int gid = Integer.parseInt(DeviceManageActivity
								.getGroupData().get(0).get("gid"));
						groupSetOrChange(gid, 0, gname, id, check);
					} else {
						int gid = 0;
						int move = 0;
						String gname = "";
						groupSetOrChange(gid, move, gname, id, check);
					}
					ret = "group";
				}
				return ret;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				try {
					UtilLog.d("DevMgr", "RegDevice callback ret:" + ret);
					// The group path reports its own result from groupSetOrChange, so nothing is
					// shown here.
					if ("group".equals(ret)) {
					} else {
						String regOptSuc = context.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_success);
						String regOptErr = context.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_err);
						String regOptYetbind = context.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_yetbind);
						Utils utils = new Utils();
						ServerDataDetail ser = utils
								.getServerResultResponse(ret);
						if (ret != null && ser != null) {
							if ("err".equals(ser.server.resultcode)) {
								Toast.makeText(context, regOptErr,
										Toast.LENGTH_SHORT).show();

							} else if ("done".equals(ser.server.resultcode)) {
								Toast.makeText(context, regOptSuc,
										Toast.LENGTH_SHORT).show();
								// 将sn添加到分组数据库中
								new GroupDB(context).insertSN(acsn);
								LoadDevList(id, "add");
							} else if (ser.server.resultcode.contains("yetbind")) {
								addFriend(id);
								String result = ser.server.msg
										.replace(",", "");
								if (result != null && result.contains(acsn)) {
									Toast.makeText(context,
											regOptYetbind,
											Toast.LENGTH_SHORT).show();
								}

							}
							else
							{
								// Any other result code is logged and reported as a registration
								// error.
								UtilLog.d("空调绑定返回结果 == " + ret);
								Toast.makeText(context,
										regOptErr,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, regOptErr,
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// Exceptions, such as a null result code reaching contains, are printed and no
					// toast is shown.
					e.printStackTrace();
				}
			}
		};

		asyncTaskControl.execute(icontrol, iCallback);
	}

	// 创建新分组或转移分组
	private void groupSetOrChange(final int gid, final int move,
			final String gname, final String id, final String check) {

		// Sends the group assignment for the serial held in acsn, not the id argument. id and
		// check are only carried through to the follow-up registration.
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context, null);
		asyncTaskControl.setShowDialogForDelay(false);

		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {

				String ret;

				ret = ACDataEngine.mWebservice.groupSet(acsn, gid, move,
						gname, ACDataEngine.mUserID);

				return ret;
			}
		};

		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				UtilLog.d("DevMgr", "移动或创建分组ret:" + ret);
				String regOptGroupErr = context.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_group_err);
				if (ret != null && ret.contains("done")) {
					// On success, registration restarts with flag true. The arguments follow
					// regDevice's order (productName, serialNumber), so RegDevice again receives
					// id as the serial and check as the product name.
					regDevice(check, id, true);
					UtilLog.d("DevMgr", "创建分组成功-------");
				} else {
					Toast.makeText(context, regOptGroupErr, Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * The chat contact is added on the shared thread pool, so the caller does not wait for it and
	 * no result comes back.
	 */
	private void addFriend(final String id) {
		AppThreadPool.getTheadPool(true).submit(new Runnable() {
			@Override
			public void run() {
				XmppControl.addFriend(id);
			}
		});
	}

	/**
	 * typeCode is "delete" or "add". Both run the same group refresh, and any other value skips it
	 * but still fetches the device list.
	 */
	private void LoadDevList(final String acid, final String typeCode) {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context,
				context.getResources().getString(R.string.devicemanagebuttonclicklistener_load_data));
		asyncTaskControl.setShowDialogForDelay(false);
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {
				Utils utils = new Utils();
				String returnJsonString = null;
				if (typeCode.equals("delete")) {
					List<String> list = AirApplication.getInstance()
							.getDevSns();
					returnJsonString = utils.getGroups(list);
					AirApplication.getInstance().construcGroupFromServer(
							returnJsonString);
				} else if (typeCode.equals("add")) {
					List<String> list = AirApplication.getInstance()
							.getDevSns();
					returnJsonString = utils.getGroups(list);
					AirApplication.getInstance().construcGroupFromServer(
							returnJsonString);
				}
				// 获取设备列表
				String ret = ACDataEngine.mApp.getWebDeviceList();
				return ret;
			}
		};

		// Only an id exactly 24 characters long is added as a chat contact after the reload. In
		// the add path this id is the registered serial number.
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				// 获取设备列表完成
				if (acid.length() == 24) {
					addFriend(acid);
				}
				try {
					// The shared device list is replaced before the activity refresh, so the
					// refreshed groups read the new list. An exception skips the refresh.
					getData(ret);
					if (context instanceof DeviceManageActivity) {
						((DeviceManageActivity) context).refreshLocalGroup();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * Parses the server reply into devices and replaces the application's shared list. In other
	 * modes the reply is ignored, and a parse that throws keeps the old list and shows a toast.
	 */
	private void getData(String data) {
		if (ACDataEngine.mMode == 1) {
			try {
				Utils utils = new Utils();
				// 得到从服务器拿回的空调列表
				LinkedList<Device> acs = utils.getServerParasACs4User(data);
				// 将从服务器上获得的空调列表赋值给AirApplication中的共享数据
				AirApplication.getInstance().setDevList(acs);
			} catch (Exception e) {
				String getAcDataErr = context.getResources().getString(R.string.getac_data_err);
				Toast.makeText(context, getAcDataErr, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * @Title: updateAcGroup
	 * @Description: TODO(更新分组)
	 */
	protected boolean updateAcGroup() {
		// Sends every known serial in one request. A reply containing "err" returns false and
		// saves nothing; otherwise the groups are parsed, saved, and true is returned.
		boolean result = true;
		RequestDataStructure requestDataStructure = new RequestDataStructure();
		for (Device device : AirApplication.getInstance().getDevList()) {
			requestDataStructure.sns.add(device.acsn);
		}
		// 更新设备组信息数据结构
		Utils utils = new Utils();
		String returnJsonString = utils.requestAcGroups(requestDataStructure);
		if (!returnJsonString.contains("err")) {
			// 对获取json返回值进行解析并保存
			utils.saveServerAcGroup(returnJsonString);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Copies online state from the rows back to the shared device list. A row counts as online
	 * when its status equals the localized online text or "1". The first device with the same
	 * serial then gets status "1" and the row's onlinenet value. Offline rows leave their device
	 * untouched, and any exception, such as a missing key or a non-Boolean onlinenet, is only
	 * logged.
	 */
	protected void refreshBackUpOnlineStatus() {
		try {
			UtilLog.d("DevMgr", "data.size():" + data.size());
			if (data.size() > 0) {
				String online = context.getResources().getString(R.string.online);
				LinkedList<Device> mListDevices = AirApplication.getInstance()
						.getDevList();
				for (Map<String, Object> tempWebDevice : data) {
					UtilLog.d("DevMgr",
							"online:" + tempWebDevice.get("online").toString());
					if (tempWebDevice.get("online").toString().equals(online)
							|| tempWebDevice.get("online").toString()
									.equals("1")) {
						if (mListDevices.size() > 0) {
							for (Device remoteDeviceList : mListDevices) {
								if (remoteDeviceList.acsn.equals(tempWebDevice
										.get("sn").toString())) {
									remoteDeviceList.setStatus("1");
									remoteDeviceList
											.setOnlinenet((Boolean) tempWebDevice
													.get("onlinenet"));
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			UtilLog.d("DevMgr", "refreshBackUpOnlineStatus exception!!");
		}
	}

	// 将最近设置的SN保存到sharepreference中
	SharedPreferences mSettings = null;
	/**
	 * Opened once per listener by initSerialNum in the constructor.
	 */
	SharedPreferences.Editor mEditor = null;
	/**
	 * A single key, so each saved serial replaces the previous one.
	 */
	String SerialKey = "SerialNumRecord";

	private void initSerialNum() {
		mSettings = context.getSharedPreferences("SmartAC_SerialNum",
				Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

	private void setSerialNum(String num) {
		mEditor.putString(SerialKey, num);
		// commit writes the value to storage before returning.
		mEditor.commit();
	}
}
