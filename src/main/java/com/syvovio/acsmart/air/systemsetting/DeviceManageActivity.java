/*
 * Runs a device management screen with two tabs. The first tab is a flat device list driven by
 * DeviceManageAdapter. The second is a draggable, expandable group list rebuilt from the shared
 * group data in AcGroupIConstant. Dialogs opened through showDialog ids 1000 to 1007 let the user
 * move devices and create, rename or delete groups. They communicate through fields such as
 * selectGroupName, srcAcsn and targetGid, which the public showAc* methods set before the dialog
 * opens. Network work runs in AsyncTaskControl: the IAirControl string result is handed to an
 * IUiCallback, which refreshes the lists and shows a toast.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IAirControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IUiCallback;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.data.DataConstruct;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneData;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupDeviceInfo;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.control.webservice.json.group.AcTypeInfo;
import com.syvovio.acsmart.air.control.webservice.json.group.BaseQueryAcGroupServerResult;
import com.syvovio.acsmart.air.control.webservice.json.newgroup.RequestDataStructure;
import com.syvovio.acsmart.air.control.webservice.json.newgroup.ResponseObject;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.BaseActivity;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.TitleBar;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.group.GroupInfo;
import com.example.android.zxing.MipcaActivityCapture;
import com.google.gson.Gson;
import com.talvevan.view.DragListView;
import com.talvevan.view.ExpandableListViewAdapter;
import com.talvevan.view.ExpandableListViewAdapter.ListRow;
import com.talvevan.view.ExpandableListViewAdapter.RowContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 设备管理界面
 */
public class DeviceManageActivity extends BaseActivity implements
		XMPPObserver, DragListView.OnTouchDropDownListener,
		AdapterView.OnItemClickListener, DragListView.OnTouchCreateGroup {
	/**
	 * Drag-enabled group list, taken as the first child of frameLayout. Its drop and create-group
	 * gestures call back into onDown and onCreateGroup.
	 */
	private DragListView list;
	/**
	 * Rebuilt each time the group data is reloaded. onDown edits its child lists in place before
	 * notifying it.
	 */
	private ExpandableListViewAdapter expandListAdapter;

	/**
	 * In this class it is only hidden and invalidated; the visible group list is the one held in
	 * list.
	 */
	private ExpandableListView manageAcListView;

	private Context context;

	private static final String Tag = "DeviceManageActivity";

	protected String mSelecteGroupName;

	protected static final int REFRESH_LIST = 9;

	/**
	 * Holds the selected tab: 0 for all devices, 1 for groups. It is static, so it outlives this
	 * instance; onDestroy resets it to 0. The group refresh methods swap views only while it is 1.
	 */
	private static int acTypeManage = 0;

	protected String addAcGroupNewName;

	/**
	 * AcGroupReName and deleteAcGroupName are always set together, by dialog 1002 or
	 * showAcGroupManageDialog(String). The rename and delete tasks then read them.
	 */
	String AcGroupReName;
	String deleteAcGroupName;
	String addAcGroupName;

	/**
	 * Destination group name picked in dialog 1000 or 1006. Every success callback also passes it
	 * to adapter.refreshUI.
	 */
	String selectGroupName;
	/**
	 * targetGroupName and targetAcid are stored by showAcMoveDialog2 for the by-acid move in
	 * updateAcGroup2.
	 */
	String targetGroupName;
	String targetAcid;

	/**
	 * The add-device dialog. addAcDevice checks it so a second tap does not stack another copy.
	 */
	private Dialog dialog;

	private View addView;

	private Button cancelButton;

	private Button barcodeButton;
	/**
	 * Receives the scanned barcode text. smartBarcode assigns it and onActivityResult writes into
	 * it.
	 */
	private EditText mbarcodetextview;
	private EditText productNameEditText;
	private EditText serialNumberEditText;

	private Button okButton;

	/**
	 * Assigned in initSerialNum, which onCreate calls after initial(). getSerialNum dereferences
	 * it, so the add dialog can only open after onCreate finishes.
	 */
	private SharedPreferences mSettings = null;

	private SharedPreferences.Editor mEditor = null;

	/**
	 * Preference key whose stored value prefills the serial number field of the add dialog.
	 */
	private String SerialKey = "SerialNumRecord";

	/**
	 * Adapter for the all-devices tab, replaced on every initAllAcListView call. The group tasks
	 * also call refreshUI on it, and the add dialog calls queryGroup on it.
	 */
	private DeviceManageAdapter adapter;

	private ListView listView;

	private FrameLayout frameLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		boolean notitle = false;
		// getExtras() returns null when the activity is started without extras. The resulting
		// exception is caught, notitle stays false, and the TitleBar path is used.
		try {
			notitle = getIntent().getExtras().getBoolean("notitle", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (notitle) {
			// The platform requires requestWindowFeature before setContentView, so this order
			// cannot be swapped.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.device_manage_activity);

			TextView mTextView = (TextView) findViewById(R.id.title);
			mTextView.setText(getString(R.string.dev_manage));
		} else {
			new TitleBar(this, R.layout.device_manage_activity).initial();
		}

		initial();
		initSerialNum();
	}
/**
 * 扫描二维码
 * @param context
 * @param serialNumberEditText
 */
	public void smartBarcode(Context context, EditText serialNumberEditText) {
		try {
			Intent intent_2 = new Intent();
			intent_2.setClass(context, MipcaActivityCapture.class);
			startActivityForResult(intent_2, 100);
			// The scan result arrives asynchronously in onActivityResult, so assigning the target
			// after the launch call still happens before it is used.
			mbarcodetextview = serialNumberEditText;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getString(R.string.bar_code_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 二维码返回的解析
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String scan_result_barcode = bundle.getString("result");
					mbarcodetextview.setText(scan_result_barcode);

				}
			}
		}
	}
	/**
	 * 当界面销毁时，释放资源
	 */
	protected void onDestroy() {
		// Resets the static tab selector so a later instance starts on the all-devices tab.
		acTypeManage = 0;

		super.onDestroy();
		// Walks the root layout after super.onDestroy to detach drawable callbacks and remove
		// child views.
		unbindDrawables(findViewById(R.id.LinearLayout_dev_man));
		System.gc();
	}

	/**
	 * Enter and D-pad centre are consumed here by returning true, so they never reach the focused
	 * view. The volume keys break out and fall through to normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:

			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Builds the group adapter, attaches the drag listeners and wires both tab headers and the
	 * back and add icons, then shows the all-devices tab.
	 */
	private void initial() {
		listView=(ListView) findViewById(R.id.list);
		manageAcListView = (ExpandableListView) findViewById(R.id.manage_list);
		frameLayout = (FrameLayout) findViewById(R.id.fl_main_list);
		// The layout must keep the DragListView at index 0 of the frame, or this cast fails.
		list = (DragListView) frameLayout.getChildAt(0);

		// Fills groupList and childList before the adapter is constructed over those same list
		// objects.
		getData();
		expandListAdapter = new ExpandableListViewAdapter(this, groupList,
				childList);
		list.setAdapter(expandListAdapter);

		list.setOnTouchCreateGroupListener(this);
		list.setGroupIndicator(null);
		list.setTouchDropDownListener(this);
		list.setDivider(null);

		list.setOnItemClickListener(this);
		list.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < expandListAdapter.getGroupCount(); i++) {
				}
			}
		});

		final ImageView addAc = (ImageView) findViewById(R.id.add_ac);
		final TextView allAcView = (TextView) findViewById(R.id.all_ac);
		final TextView acManageVIew = (TextView) findViewById(R.id.ac_manage);
		final ImageView backView = (ImageView) findViewById(R.id.back_image);
		final ImageView allAcIcon = (ImageView) findViewById(R.id.all_ac_icon);
		final ImageView manageAcIcon = (ImageView) findViewById(R.id.ac_manage_icon);

		allAcIcon.setImageResource(R.drawable.default_icon_on);
		allAcIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the icon replays a click on the matching text header, so icon and text
				// share one tab-switch handler.
				allAcView.performClick();
			}
		});

		manageAcIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				acManageVIew.performClick();
			}
		});
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared before relaunching DevList with CLEAR_TOP. Only one exit per
				// time the flag is set goes back through DevList; every exit finishes this
				// activity.
				if (AirApplication.isBackToDevList) {
					AirApplication.isBackToDevList = false;
					Intent intent = new Intent(DeviceManageActivity.this,
							DevList.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				finish();
			}
		});

		allAcView.setTextColor(Color.BLACK);
		acManageVIew.setTextColor(Color.GRAY);

		addAc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addAcDevice();

			}
		});
		allAcView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the all-devices tab before rebuilding it. The group refresh methods read
				// this value and will then leave the views alone.
				acTypeManage = 0;
				allAcView.setTextColor(Color.BLACK);
				acManageVIew.setTextColor(Color.GRAY);

				allAcIcon.setImageResource(R.drawable.default_icon_on);
				manageAcIcon.setImageResource(R.drawable.default_icon_off);

				initAllAcListView();

			}
		});

		acManageVIew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must be set to 1 before initAcGroupManageListView2, which swaps the group list
				// into view only when the selector is 1. That method reuses the cached group data
				// and fetches nothing from the server.
				acTypeManage = 1;
				allAcView.setTextColor(Color.GRAY);
				acManageVIew.setTextColor(Color.BLACK);

				manageAcIcon.setImageResource(R.drawable.default_icon_on);
				allAcIcon.setImageResource(R.drawable.default_icon_off);

				initAcGroupManageListView2();

			}
		});
		// Starts on the all-devices tab, matching the black and gray header colours set above.
		initAllAcListView();
	}
	//设置高度
	private void setListHeight() {
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		list.setTouchYPoint(dm.heightPixels - relative.getHeight());
	}
	/**
	 * Parallel lists: childList.get(i) holds the device rows of groupList.get(i). onDown and the
	 * adapter rely on the two indexes matching.
	 */
	private List<ListRow> groupList = new ArrayList<ListRow>();
	private List<List<ListRow>> childList = new ArrayList<List<ListRow>>();

	/**
	 * Clears both lists and rebuilds them from AcGroupIConstant.groups.server. When the groups are
	 * null, both lists stay empty. An exception partway through is caught and leaves whatever rows
	 * were already added.
	 */
	private void getData() {

		if (groupList.size() != 0) {
			groupList.clear();
		}
		if (childList.size() != 0) {
			childList.clear();
		}

		try {
			if (AcGroupIConstant.groups != null) {
				// Serials of the user's own devices. A child row whose serial is missing from this
				// list is shown disabled.
				List<String> lists = AirApplication.getInstance().getDevSns();
				for (GroupInfo info : AcGroupIConstant.groups.server) {
					ListRow itemRow = new ListRow();
					itemRow.setRowType(12);
					itemRow.setLayout_id(R.layout.group_row);
					itemRow.setSelectable(true);
					itemRow.setGid(info.gid);
					ArrayList<RowContent> rowContents = new ArrayList<RowContent>();

					RowContent content = new RowContent();
					content.setLayout_id(R.id.groupText);
					content.setType(0);
					// The header shows the group name with its device count. For example, a group
					// "Home" with three entries reads "Home (3)".
					content.setText(info.gname + " (" + info.sns.size() + ")");
					rowContents.add(content);

					RowContent content1 = new RowContent();
					content1.setLayout_id(R.id.expandButtonImage);
					content1.setType(5);
					rowContents.add(content1);

					itemRow.setRowContents(rowContents);
					groupList.add(itemRow);

					List<ListRow> rows = new ArrayList<ListRow>();
					// Each entry is a list in which element 0 is the serial stored on the row and
					// element 1 is the display text.
					List<List<String>> sn = info.sns;
					for (int i = 0; i < sn.size(); i++) {
						ListRow itemRow1 = new ListRow();
						itemRow1.setRowType(12);
						itemRow1.setLayout_id(R.layout.child_row);
						itemRow1.setSelectable(true);
						itemRow1.setSn(sn.get(i).get(0));
						if (!lists.contains(sn.get(i).get(0))) {
							itemRow1.setEnabled(false);
						}
						ArrayList<RowContent> rowContents1 = new ArrayList<RowContent>();

						RowContent content2 = new RowContent();
						content2.setLayout_id(R.id.ac_move_image);
						content2.setType(4);
						rowContents1.add(content2);

						RowContent content3 = new RowContent();
						content3.setLayout_id(R.id.item_ac_title);
						content3.setType(0);
						UtilLog.d("devgroup","sn.get(i).get(1):"+sn.get(i).get(1));
						// A 24-character display value is cut to its last four characters with
						// substring(20), keeping characters 20 to 23. Any other length is shown
						// whole.
						if (sn.get(i).get(1).length() == 24) {
							content3.setText(sn.get(i).get(1).substring(20));
						} else {
							content3.setText(sn.get(i).get(1));
						}
						rowContents1.add(content3);
						itemRow1.setRowContents(rowContents1);
						rows.add(itemRow1);
					}
					childList.add(rows);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void addAcDevice() {
		// Opens a fresh dialog only when none exists or the previous one has been closed.
		if (dialog == null || !dialog.isShowing()) {
			displayFootView();
		}

	}

	/**
	 * Inflates a new add-device dialog on every call. The ok, cancel and barcode buttons all route
	 * to this activity's onClick. The serial field is prefilled with the saved value, which is
	 * null when nothing is stored.
	 */
	private void displayFootView() {
		Log.i(Tag, "displayFootView() deviceactivity...");

		dialog = new Dialog(context, com.syvovio.chuser.R.style.dialog);
		addView = getLayoutInflater().inflate(R.layout.add_device, null);
		dialog.setContentView(addView);
		dialog.show();

		serialNumberEditText = (EditText) addView
				.findViewById(R.id.serial_number);
		productNameEditText = (EditText) addView
				.findViewById(R.id.product_name);

		okButton = (Button) addView.findViewById(R.id.ok);
		cancelButton = (Button) addView.findViewById(R.id.cancel);
		barcodeButton = (Button) addView.findViewById(R.id.barcode);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		barcodeButton.setOnClickListener(this);
		serialNumberEditText.setText(getSerialNum());
	}

	private void initSerialNum() {
		// Opens the private preference file that getSerialNum reads.
		mSettings = context.getSharedPreferences("SmartAC_SerialNum",
				Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

	private String getSerialNum() {
		return mSettings.getString(SerialKey, null);
	}

	/**
	 * 初始化所有设备列表
	 */
	protected void initAllAcListView() {
		
		 adapter = new DeviceManageAdapter(this);
		
		listView.setAdapter(adapter);
		
		
		listView.setOnItemClickListener(new DeviceManageItemClick(this));
		manageAcListView.setVisibility(View.GONE);
		frameLayout.setVisibility(View.GONE);
		list.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		UtilLog.e("9090 --------  visibale");

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DeviceManageActivity.this);
				builder.setTitle(getString(R.string.is_remove_dev));
				builder.setPositiveButton(
						getString(R.string.share_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The pressed position is captured as a final value when the
								// dialog is built. The adapter removes by that index, so the list
								// should not change while the dialog is open.
								adapter.onAcRemoveClick(arg2);
							}
						});
				builder.setNegativeButton(
						getString(R.string.share_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();

				return true;
			}
		});


	}

	/**
	 * 初始化所有分组设备列表
	 */
	protected void initAcGroupManageListView() {

		List<String> listAcsn = AirApplication.getInstance().getDevSns();
		Utils utils = new Utils();
		String returnJsonString = utils.getGroups(listAcsn);
		AirApplication.getInstance().construcGroupFromServer(returnJsonString);

		getData();
		expandListAdapter = new ExpandableListViewAdapter(this, groupList,
				childList);
		list.setAdapter(expandListAdapter);

		if (acTypeManage == 1) {
			listView.setVisibility(View.GONE);
			UtilLog.e("9090 --------  gone");

			frameLayout.setVisibility(View.VISIBLE);
			list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the group rows from the group data already held in memory, with no network request.
	 */
	protected void initAcGroupManageListView2() {
		getData();
		expandListAdapter = new ExpandableListViewAdapter(this, groupList,
				childList);
		list.setAdapter(expandListAdapter);

		if (acTypeManage == 1) {
			listView.setVisibility(View.GONE);
			UtilLog.e("9090 --------  gone");

			frameLayout.setVisibility(View.VISIBLE);
			list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建不同类型的Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1000: {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Group names come from the server response in server order, so a picker index also
			// indexes serverResponse.server.
			final String[] acNames = getAcGroupNameList().toArray(
					new String[getAcGroupNameList().size()]);
			// Default choice is the first group, matching the preselected index 0; an empty group
			// list opens no dialog.
			if (acNames.length == 0) {
				break;
			}
			selectGroupName = acNames[0];

			builder.setTitle(getString(R.string.change));
			builder.setSingleChoiceItems(acNames, 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectGroupName = acNames[which];

						}
					});

			builder.setPositiveButton(getString(R.string.share_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// true selects updateAcGroup2, the move by targetAcid and
							// targetGroupName.
							updataAcGroupTask(true);

						}
					});

			builder.setNegativeButton(getString(R.string.share_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.show();
			break;
		}

		case 1001: {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			View view = LayoutInflater.from(context).inflate(
					R.layout.creat_acgroup, null);
			builder.setView(view);

			// Snapshot of the current names, used for the duplicate check. The check is an exact,
			// case-sensitive match.
			final String[] acWebGorupNames = getAcGroupNameList().toArray(
					new String[getAcGroupNameList().size()]);
			final EditText addAcgroup = (EditText) view
					.findViewById(R.id.add_acgroup);
			builder.setTitle(getString(R.string.new_group));
			builder.setPositiveButton(getString(R.string.share_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String groupName = addAcgroup.getText().toString();
							// An empty name closes the dialog without doing anything.
							if (!TextUtils.isEmpty(groupName)) {
								if (Arrays.asList(acWebGorupNames).contains(
										groupName)) {
									Toast.makeText(
											context,
											getString(R.string.group_already_exist),
											Toast.LENGTH_SHORT).show();
								} else {
									addAcGroupName = groupName;
									addNewAcGroupTask(addAcGroupName);
								}
							}

						}
					});

			builder.setNegativeButton(getString(R.string.share_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();

			break;
		}

		case 1002: {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			final String[] acGorupNames = getAcGroupNameList().toArray(
					new String[getAcGroupNameList().size()]);
			if (acGorupNames.length == 0) {
				break;
			}
			// Both fields start on the first group because it is preselected, so confirming
			// without tapping a row acts on that group.
			AcGroupReName = acGorupNames[0];
			deleteAcGroupName = acGorupNames[0];
			builder.setTitle(getString(R.string.manage_group));
			builder.setSingleChoiceItems(acGorupNames, 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							AcGroupReName = acGorupNames[which];
							deleteAcGroupName = acGorupNames[which];
						}
					});

			builder.setPositiveButton(getString(R.string.modify_name),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Opens the rename dialog, which acts on the AcGroupReName chosen
							// here.
							showDialog(1003);
						}
					});

			builder.setNegativeButton(getString(R.string.news),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showDialog(1001);
						}
					});

			builder.setNeutralButton(getString(R.string.delete),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							deleteAcGroupTask();
						}
					});
			builder.show();
			break;
		}
		case 1003: {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			View view = LayoutInflater.from(context).inflate(
					R.layout.creat_acgroup, null);
			builder.setView(view);

			final EditText addAcNewGroupName = (EditText) view
					.findViewById(R.id.add_acgroup);
			builder.setTitle(getString(R.string.new_group_name));
			builder.setPositiveButton(getString(R.string.share_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String groupNewName = addAcNewGroupName.getText()
									.toString();
							if (!TextUtils.isEmpty(groupNewName)) {
								updateAcReNameGroupTask(groupNewName);
							}

						}
					});

			builder.setNegativeButton(getString(R.string.share_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();

			break;
		}

		case 1004: {
			// Acts on the group whose name showAcGroupManageDialog(String) stored, without
			// offering a picker.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(getString(R.string.manage_group));
			builder.setPositiveButton(getString(R.string.modify_name),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showDialog(1003);

						}
					});

			builder.setNegativeButton(getString(R.string.delete),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							deleteAcGroupTask();
						}
					});
			builder.show();
			break;
		}
		case 1006: {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			final String[] acGroupNames = getAcGroupNameList().toArray(
					new String[getAcGroupNameList().size()]);
			// selectGroupName and targetGid start at the first group and follow the user's tap.
			if (acGroupNames.length == 0) {
				break;
			}
			selectGroupName = acGroupNames[0];
			// The gid is read from the same server list that produced the names, so index 0 here
			// and index which below always refer to the same group.
			targetGid = AcGroupIConstant.serverResponse.server.get(0).gid;

			builder.setTitle(getString(R.string.change));
			builder.setSingleChoiceItems(acGroupNames, 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectGroupName = acGroupNames[which];
							targetGid = AcGroupIConstant.serverResponse.server
									.get(which).gid;

						}
					});

			builder.setPositiveButton(getString(R.string.share_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming the group the device is already in, as recorded in
							// srcGname by showAcMoveDialog, sends no request.
							if (!selectGroupName.equals(srcGname)) {
								// false selects updateAcGroup, the move by srcAcsn and targetGid.
								updataAcGroupTask(false);
							}

						}
					});

			builder.setNegativeButton(getString(R.string.new_group),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showDialog(1007);
						}
					});

			builder.show();
			break;
		}
		case 1007: {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			View view = LayoutInflater.from(context).inflate(
					R.layout.creat_acgroup, null);
			builder.setView(view);

			final String[] acWebGorupNewNames = getAcGroupNameList().toArray(
					new String[getAcGroupNameList().size()]);
			final EditText addAcgroupEdit = (EditText) view
					.findViewById(R.id.add_acgroup);
			builder.setTitle(getString(R.string.new_group));
			builder.setPositiveButton(getString(R.string.share_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String groupName = addAcgroupEdit.getText()
									.toString();
							if (!TextUtils.isEmpty(groupName)) {
								if (Arrays.asList(acWebGorupNewNames).contains(
										groupName)) {
									Toast.makeText(
											context,
											getString(R.string.group_already_exist),
											Toast.LENGTH_SHORT).show();
								} else {
									// Same duplicate check as dialog 1001. The name is kept in its
									// own field but goes to the same create task.
									addAcGroupNewName = groupName;

									addNewAcGroupTask(addAcGroupNewName);
								}
							}

						}
					});

			builder.setNegativeButton(getString(R.string.share_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();

			break;
		}
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Runs updateAcReNameGroup in the background. Its boolean becomes the string "true" or "false"
	 * through + "", and the UI callback compares that string.
	 */
	private void updateAcReNameGroupTask(final String acGroupNewName) {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,
				getString(R.string.modifying_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {
			@Override
			public String airControl() {
				return updateAcReNameGroup(acGroupNewName) + "";
			}
		};

		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ret.equals("true")) {
					adapter.refreshUI(selectGroupName);
					Toast.makeText(context, getString(R.string.modifying_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, getString(R.string.modifying_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	protected boolean updateAcReNameGroup(String acGroupNewName) {
		// Renames the first local group whose name equals AcGroupReName, then uploads the whole
		// list. When no name matches, the list is uploaded unchanged.
		List<AcGroupDeviceInfo> acGrouplist = AcGroupIConstant.acGrouplist;
		for (AcGroupDeviceInfo acGroupDeviceInfo : acGrouplist) {
			if (acGroupDeviceInfo.groupname.equals(AcGroupReName)) {
				acGroupDeviceInfo.groupname = acGroupNewName;
				break;
			}
		}
		return updateWebAcGroup(getString(R.string.modify_name));
	}

	/**
	 * On success it refreshes both tabs. A failure during the refresh is caught so the success
	 * toast still appears.
	 */
	private void deleteAcGroupTask() {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,
				getString(R.string.deleting_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {
			@Override
			public String airControl() {
				return deleteAcGroup(deleteAcGroupName) + "";
			}
		};

		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ret.equals("true")) {
					try {
						adapter.refreshUI(selectGroupName);
						initAcGroupManageListView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(context, getString(R.string.delete_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, getString(R.string.delete_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	protected boolean deleteAcGroup(String deleteAcGroupName) {
		List<AcGroupDeviceInfo> acGrouplist = AcGroupIConstant.acGrouplist;
		// Removes the first group with the given name. The break right after remove stops the
		// for-each before it touches the modified list, which would otherwise throw
		// ConcurrentModificationException.
		for (AcGroupDeviceInfo acGroupDeviceInfo : acGrouplist) {
			if (acGroupDeviceInfo.groupname.equals(deleteAcGroupName)) {
				acGrouplist.remove(acGroupDeviceInfo);
				break;
			}
		}
		return updateWebAcGroup(getString(R.string.delete));
	}

	/**
	 * Wraps the whole shared group list and the user name in a PhoneData object, serialises it
	 * with Gson and posts it through Utils.updateAcGroup. A null reply yields false.
	 */
	private boolean updateWebAcGroup(String operation) {
		boolean z = false;
		List<AcGroupDeviceInfo> acGrouplist = AcGroupIConstant.acGrouplist;
		Gson gson = new Gson();
		PhoneData phoneData = new PhoneData();
		BaseQueryAcGroupServerResult groupInfo = new BaseQueryAcGroupServerResult();
		groupInfo.groups = acGrouplist;
		groupInfo.username = AirApplication.userName;
		phoneData.phone = groupInfo;
		String jsonString = gson.toJson(phoneData);
		Utils utils = new Utils();
		String result = utils.updateAcGroup(jsonString);
		z = true;
		if (result == null) {
			z = false;
		} else if (result.contains("done")) {
			z = true;
		}
		return z;
	}

	/**
	 * Same background pattern as the rename task, with the boolean from addNewAcGroup turned into
	 * "true" or "false".
	 */
	private void addNewAcGroupTask(final String addAcGroupName) {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,
				getString(R.string.newing_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {
			@Override
			public String airControl() {
				return addNewAcGroup(addAcGroupName) + "";
			}
		};

		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ret.equals("true")) {
					try {
						adapter.refreshUI(selectGroupName);
						initAcGroupManageListView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(context, getString(R.string.newing_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, getString(R.string.newing_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * Set by showAcMoveDialog; dialog 1006 compares it with the picked group name.
	 */
	private String srcGname;
	/**
	 * Gid picked in dialog 1006 and sent by updateAcGroup.
	 */
	protected int targetGid;
	/**
	 * Serial of the device being moved, stored by showAcMoveDialog. Both addNewAcGroup and
	 * updateAcGroup send it.
	 */
	private String srcAcsn;

	/**
	 * Asks the server to move srcAcsn into a group named by addAcGroupName, with the flag true,
	 * whereas updateAcGroup passes a gid with false. Only an "err" reply from that move gives
	 * false. Afterwards the groups of every device are fetched again and saved when the reply has
	 * no "err"; a failed fetch still returns true.
	 */
	protected boolean addNewAcGroup(String addAcGroupName) {

		boolean z = true;
		Utils utils = new Utils();
		String work = utils.moveAcGroup(srcAcsn, addAcGroupName + "", true);
		if (work.contains("err")) {
			z = false;
		} else {
			RequestDataStructure requestDataStructure = new RequestDataStructure();
			// The request lists the serial of every device in the application's device list, so
			// the reply covers all of the user's groups.
			for (Device device : AirApplication.getInstance().getDevList()) {
				requestDataStructure.sns.add(device.acsn);
			}
			String returnJsonString = utils
					.requestAcGroups(requestDataStructure);
			if (!returnJsonString.contains("err")) {
				utils.saveServerAcGroup(returnJsonString);
			}
		}
		return z;
	}

	protected boolean addNewAcGroup2(String addAcGroupName) {

		// Appends a group with the given name to the local list and uploads the whole list through
		// updateWebAcGroup.
		List<AcGroupDeviceInfo> acGrouplist = AcGroupIConstant.acGrouplist;
		AcGroupDeviceInfo acGroupDeviceInfo = new AcGroupDeviceInfo();
		acGroupDeviceInfo.groupname = addAcGroupName;
		acGrouplist.add(acGroupDeviceInfo);

		return updateWebAcGroup(getString(R.string.new_group));
	}

	/**
	 * byAcid is the move picked through showAcMoveDialog2 (updateAcGroup2, by targetAcid and
	 * targetGroupName); otherwise the move is by srcAcsn and targetGid (updateAcGroup).
	 */
	private void updataAcGroupTask(final boolean byAcid) {

		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(this,
				getString(R.string.moving_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {
			@Override
			public String airControl() {
				return (byAcid ? updateAcGroup2() : updateAcGroup()) + "";
			}
		};

		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				// The string comes from the boolean returned by updateAcGroup or updateAcGroup2.
				// Any value other than "true" shows the failure toast.
				if (ret.equals("true")) {
					try {
						adapter.refreshUI(selectGroupName);
						initAcGroupManageListView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(context, getString(R.string.moving_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, getString(R.string.moving_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * Moves srcAcsn to the group numbered targetGid, with the flag false. When the reply has no
	 * "err", the groups are fetched again and true is returned even if that fetch fails.
	 */
	protected boolean updateAcGroup() {
		boolean z = false;
		Utils utils = new Utils();
		String work = utils.moveAcGroup(srcAcsn, targetGid + "", false);
		if (work.contains("err")) {
			z = false;
		} else {
			RequestDataStructure requestDataStructure = new RequestDataStructure();
			for (Device device : AirApplication.getInstance().getDevList()) {
				requestDataStructure.sns.add(device.acsn);
			}
			String returnJsonString = utils
					.requestAcGroups(requestDataStructure);
			if (!returnJsonString.contains("err")) {
				utils.saveServerAcGroup(returnJsonString);
			}
			z = true;
		}

		return z;
	}

	/**
	 * Moves targetAcid locally from the group targetGroupName to selectGroupName, then uploads the
	 * whole list. For example, with acid "12", target "A" and select "B", the acid-12 entry leaves
	 * A's devs and is appended to B's. targetAcid must parse as a decimal integer, or parseInt
	 * throws.
	 */
	protected boolean updateAcGroup2() {

		List<AcGroupDeviceInfo> acGrouplist = AcGroupIConstant.acGrouplist;

		AcTypeInfo tempAcTypeInfo = null;
		boolean other = false;
		// When the source is the "none" entry, the device has no entry to take. A new entry with
		// the parsed acid is added to every group named selectGroupName.
		if (targetGroupName.equals(getString(R.string.none))) {
			for (AcGroupDeviceInfo info : acGrouplist) {
				if (info.groupname.equals(selectGroupName)) {
					AcTypeInfo typeInfo = new AcTypeInfo();
					typeInfo.acid = Integer.parseInt(targetAcid);
					typeInfo.type = 1281;
					other = true;
					info.devs.add(typeInfo);
				}
			}
		}

		if (!other) {
			for (AcGroupDeviceInfo info : acGrouplist) {
				if (info.groupname.equals(targetGroupName)) {
					for (AcTypeInfo acTypeInfo : info.devs) {
						if (acTypeInfo.acid == Integer.parseInt(targetAcid)) {
							tempAcTypeInfo = acTypeInfo;
							info.devs.remove(acTypeInfo);
							// The break exits only the inner loop over devs, so the for-each stops
							// right after its list is changed. The outer loop still checks the
							// other groups.
							break;
						}
					}
				}

			}

			// No matching entry in the source group means nothing moves and nothing is uploaded.
			if (tempAcTypeInfo == null) {
				return false;
			}

			// 添加
			for (AcGroupDeviceInfo info : acGrouplist) {
				if (info.groupname.equals(selectGroupName)) {
					info.devs.add(tempAcTypeInfo);
				}
			}
		}
		Gson gson = new Gson();
		// Builds the upload wrapper through DataConstruct("phone") rather than with new.
		PhoneData phoneData = (PhoneData) new DataConstruct("phone")
				.constructDataObject();
		BaseQueryAcGroupServerResult groupInfo = new BaseQueryAcGroupServerResult();
		groupInfo.groups = acGrouplist;
		groupInfo.username = AirApplication.userName;
		phoneData.phone = groupInfo;
		String jsonString = gson.toJson(phoneData);
		Utils utils = new Utils();
		String result = utils.updateAcGroup(jsonString);
		if (result == null) {
			return false;
		} else if (result.contains("done")) {
			return true;
		}
		return true;
	}

	private List<String> getAcGroupNameList() {
		List<String> acGroupName = new ArrayList<String>();

		try {
			// A null server response falls into the catch and yields an empty list, for which
			// the group dialogs do not open.
			if (AcGroupIConstant.serverResponse.server.size() > 0) {
				// The names keep the order of server, so a picker position maps straight back to
				// server.get(position).
				List<ResponseObject> responseObjects = AcGroupIConstant.serverResponse.server;
				for (ResponseObject responseObject : responseObjects) {
					acGroupName.add(responseObject.gname);
				}
				return acGroupName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return acGroupName;
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// Same exit path as the back icon in initial().
		if (AirApplication.isBackToDevList) {
			AirApplication.isBackToDevList = false;
			Intent intent = new Intent(DeviceManageActivity.this, DevList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Works depth first. It clears each background's callback so the drawable no longer refers to
	 * its view, then removes the children of every group. AdapterView subclasses such as ListView
	 * throw UnsupportedOperationException from removeAllViews; the per-child catch keeps that from
	 * stopping the walk over the remaining siblings.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				try {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Stores the device and its current group for dialog 1006 before showing it. srcGname is later
	 * compared with a group name.
	 */
	public void showAcMoveDialog(String gid, String acsn) {
		srcGname = gid;
		srcAcsn = acsn;
		UtilLog.d("srcGname-------" + srcGname + "srcAcsn ---" + srcAcsn);
		showDialog(1006);
	}

	/**
	 * Stores the device acid and its current group name for updateAcGroup2, then shows dialog
	 * 1000.
	 */
	public void showAcMoveDialog2(String acid, String groupName) {
		targetAcid = acid;
		targetGroupName = groupName;
		UtilLog.d("targetAcid-------" + targetAcid + "targetGroupName ---"
				+ targetGroupName);
		showDialog(1000);
	}

	public void showAcGroupManageDialog() {
		// Opens the picker variant. showAcGroupManageDialog(String) below skips the picker.
		showDialog(1002);
	}

	@Override
	protected void onResume() {
		// The observer slot is a single shared field. This activity receives XMPP events only
		// while resumed, and onPause clears the slot.
		XmppControl.observer = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		XmppControl.observer = null;
		super.onPause();
	}

	@Override
	public void processMessage(String from, String message_body) {
	}

	@Override
	public void entriesAdded() {
		// 处理添加
		UtilLog.d("DeviceManage entriesAdded--------");
		updateWebRemoteDeviceList();

	}

	@Override
	public void entriesDeleted() {
		// 处理删除
		UtilLog.d("DeviceManage entriesDeleted--------");
		updateWebRemoteDeviceList();
	}

	@Override
	public void entriesUpdated() {
		// 处理更新
		UtilLog.d("DeviceManage entriesUpdated--------");
		updateWebRemoteDeviceList();
	}

	@Override
	public void presenceChanged() {
		// 有设备上线/下线了
		UtilLog.d("DeviceManage presenceChanged--------");
		updateWebRemoteDeviceList();

	}

	public void updateWebRemoteDeviceList() {
		UtilLog.d("DeviceManage updateWebRemoteDeviceList--------");
		AppThreadPool.getTheadPool(true).submit(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void updateFriend() {
		UtilLog.d("DeviceManage updateFriend--------");

	}

	@Override
	public void updateStatus(String from, boolean isOffline) {

	}

	public void showAcGroupManageDialog(String acName) {
		// Presets both the rename and the delete target to the given group, then opens dialog
		// 1004.
		deleteAcGroupName = acName;
		AcGroupReName = acName;
		showDialog(1004);
	}

	public void refreshLocalGroup() {
		// Fetches the groups again and rebuilds the group tab, then reloads and redraws the flat
		// list. moveGroup and createGroup call it on success.
		initAcGroupManageListView();
		adapter.getData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel) {
			dialog.dismiss();
			// Drops the inflated view; the next addAcDevice call inflates a new one.
			addView = null;
		} else if (v.getId() == R.id.ok) {
			// 验证
			String productName = productNameEditText.getText().toString();
			String serialNumber = serialNumberEditText.getText().toString()
					.toUpperCase();

			if (productName.equals("") || serialNumber.equals("")) {
				Toast.makeText(context, getString(R.string.input_info_infull),
						Toast.LENGTH_SHORT).show();

			} else {
				dialog.dismiss();
				adapter.queryGroup(productName, serialNumber);
			}
		} else if (v.getId() == R.id.barcode) {
			// Passes the serial field so the scan result is written into this dialog's input.
			smartBarcode(context, serialNumberEditText);

		}

	}

	/**
	 * 判断平台状况
	 * 
	 * @param code
	 */
	private boolean judgePlatformMode(String code) {
		SharedPreferences p = getSharedPreferences("arrlist", MODE_PRIVATE);
		String temp = p.getString("platformode", "user");
		if ("user".equals(temp)) {
			ArrayList<String> list = new ArrayList<String>();
			list.add("4005550100");
			list.add("1112223339");
			list.add("3334445558");
			if (list.contains(code)) {
				Toast.makeText(this,
						getString(R.string.auth_veri_code_user_error),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if ("nouser".equals(temp)) {
			if (!"4005550100".equals(code)) {
				ArrayList<String> list = new ArrayList<String>();
				list.add("1112223339");
				list.add("3334445558");
				if (!list.contains(code)) {
					Toast.makeText(this,
							getString(R.string.auth_veri_code_nouser_error),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		} else {
			return false;
		}
		return true;

	}

	private class SystemSettingItemLongClick implements OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			SharedPreferences p = getSharedPreferences("arrlist", MODE_PRIVATE);
			String temp = p.getString("platformode", "user");
			if ("user".equals(temp)) {
				p.edit().putString("platformode", "nouser").commit();
				Toast.makeText(
						DeviceManageActivity.this,
						getString(R.string.switch_nouser_mode),
						Toast.LENGTH_SHORT).show();
			} else if ("nouser".equals(temp)) {
				p.edit().putString("platformode", "user").commit();
				Toast.makeText(
						DeviceManageActivity.this,
						getString(R.string.switch_user_mode),
						Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	}

	public static List<HashMap<String, String>> getGroupData() {
		// Maps each group to a map with "type" holding its name and "gid" holding its id as a
		// string. The list is empty when no groups are loaded.
		List<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();
		if (AcGroupIConstant.groups != null) {
			for (GroupInfo group : AcGroupIConstant.groups.server) {
				HashMap<String, String> item1 = new HashMap<String, String>();
				item1.put("type", group.gname);
				item1.put("gid", String.valueOf(group.gid));

				list2.add(item1);
			}
			return list2;
		}
		return list2;
	}

	@Override
	public void updateConflict(boolean isConflict) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Set while the create-group dialog is open. onDismiss clears it and so does createGroup's
	 * callback, and onCreateGroup ignores drag requests while it is true.
	 */
	private  boolean groupFlag=false;
	@Override
	public void onDown(Integer groupPositon, Integer destGroupPos, int from,
			int to) {

		/**
		 * 组内移动
		 */
		if (groupPositon == destGroupPos) {
			List<List<ExpandableListViewAdapter.ListRow>> childList_list = expandListAdapter
					.getChildList();
			List<ListRow> children = childList_list.get(groupPositon);
			ListRow tempRow = children.remove(from);
			children.add(to, tempRow);
			expandListAdapter.notifyDataSetChanged();
			manageAcListView.invalidate();
			Log.d("devgroup", "组内移动.......");
		}
		// 组间移动
		else {
			List<List<ExpandableListViewAdapter.ListRow>> childList_list = expandListAdapter
					.getChildList();
			List<ExpandableListViewAdapter.ListRow> groupList = expandListAdapter
					.getGroupList();
			List<ListRow> srcChildren = childList_list.get(groupPositon);
			List<ListRow> destChildren = childList_list.get(destGroupPos);
			ListRow deletedChild = srcChildren.remove(from);
			destChildren.add(to, deletedChild);
			expandListAdapter.notifyDataSetChanged();
			manageAcListView.invalidate();
			String devAcsn = deletedChild.getSn();
			// The gid was copied onto the header row from GroupInfo.gid in getData.
			int gid = groupList.get(destGroupPos).getGid();
			Log.d("devgroup", "移动设备至其他组.......sn:" + devAcsn);
			moveGroup(gid, devAcsn);
		}
	}

	/**
	 * Sends groupSet with the serial, destination gid, 1 and an empty name. An exception becomes
	 * "error", and since that has no "done" it is reported as a failure.
	 */
	private void moveGroup(final int gid, final String sn) {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context,
				getString(R.string.moving_group_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {
			@Override
			public String airControl() {

				try {
					return ACDataEngine.mWebservice.groupSet(sn, gid, 1, "",
							ACDataEngine.mUserID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "error";
			}
		};
		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ret == null || !ret.contains("done")) {
					Toast.makeText(context,
							getString(R.string.moving_group_failed),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							getString(R.string.moving_group_success),
							Toast.LENGTH_SHORT).show();
					refreshLocalGroup();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);

	}

	/**
	 * Asks for a name for a new group to hold the dragged serial. A name equal to an existing
	 * group name shows a toast and stops. An empty name only recomputes the list height.
	 */
	private void createGroupDialog(final String sn) {
		groupFlag=true;
		AlertDialog.Builder builder3 = new AlertDialog.Builder(context);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View view = LayoutInflater.from(context).inflate(R.layout.creat_acgroup,
				null);
		builder.setView(view);

		final EditText addAcgroup = (EditText) view
				.findViewById(R.id.add_acgroup);
		builder.setTitle(getString(R.string.new_group));
		builder.setPositiveButton(getString(R.string.share_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String groupName = addAcgroup.getText().toString();
						if (!TextUtils.isEmpty(groupName)) {
							try {
								if (AcGroupIConstant.groups != null) {
									for (GroupInfo info : AcGroupIConstant.groups.server) {
										if (groupName.equals(info.gname)) {
											Toast.makeText(
													context,
													getResources()
															.getString(
																	R.string.invalid_groupname,
																	groupName),
													Toast.LENGTH_SHORT).show();
											return;
										}

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							createGroup(sn, groupName);
						}else{
							setListHeight();
						}

					}
				});

		builder.setNegativeButton(getString(R.string.share_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setListHeight();
					}
				});
		  // create() is used instead of show() so the dismiss listener is attached before the
		  // dialog appears. Every way of closing the dialog then clears groupFlag.
		  Dialog dialog=builder.create();
		  dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				groupFlag=false;
				setListHeight();
			}
		});
		dialog.show();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
			setListHeight();
	}

	/**
	 * Calls groupSet with gid 0 and the new name. Whatever the outcome, the callback recomputes
	 * the list height and clears groupFlag.
	 */
	private void createGroup(final String sn, final String gname) {

		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(context,
				getString(R.string.newing_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {
			@Override
			public String airControl() {
				try {
					String ret = ACDataEngine.mWebservice.groupSet(sn, 0, 1,
							gname, ACDataEngine.mUserID);
					UtilLog.d("devgroup", "新建分组ret:" + ret);
					return ret;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "error";

			}
		};

		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ret == null || !ret.contains("done")) {
					Toast.makeText(context, getString(R.string.newing_failed),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, getString(R.string.newing_success),
							Toast.LENGTH_SHORT).show();
					refreshLocalGroup();
				}
				setListHeight();
				groupFlag=false;
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	@Override
	public void onCreateGroup(String sn) {
		Log.e("devgroup", "DeviceManageActivity onCresteGroup invoked!!:::sn=" + sn);
		if(!groupFlag){
			createGroupDialog(sn);
		}
		
	}
}
