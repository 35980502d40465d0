/*
 * Runs each settings menu entry of HomePage for a single device over XMPP. Before each test, a new
 * user is registered with the account center and with XMPP, and the engine manager is initialised.
 * CloudServer then holds SN with model MODEL, a unit reporting firmware V2.1 goes online, and
 * HomePage is opened on SN. Commands are checked on the AcDevice by code through waitDevice, and
 * screen results through waitText; both poll because replies arrive asynchronously. Menu entries
 * are opened by their index in the settings list, and tearDown takes the unit offline and closes
 * the shared connection.
 */
package com.syvovio.acsmart.air.systemsetting;

import static com.syvovio.acsmart.air.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.application.UpdateService;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.DevListAdapter;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.RemoteLogin;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.settings.SetCity;
import com.syvovio.chuser.common.NetConstant;
import com.syvovio.chuser.user.OnUserInfoStatus;
import com.syvovio.chuser.user.OnUserStatus;
import com.syvovio.chuser.user.UserData;
import com.syvovio.chuser.user.UserDataInfo;
import com.syvovio.chuser.user.UserInfo;

import kankan.wheel.widget.WheelView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AcDevice;
import standin.AccountCenter;
import standin.CloudServer;
import standin.XmppAc;

/**
 * The settings menu of the home page in remote mode (XMPP server, air conditioner, cloud and
 * account-center stand-ins): about, timer, switch user, personal info, smart
 * modes, smart parameters, software update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class SettingsJobsTest {

	static final String SN = "AC00000000000000000S0001";
	/** A model UtilTools reads as device type 2. */
	static final String MODEL = "Q1V-30WA";
	/**
	 * The account center password for user; the other account in the switch test gets its own.
	 */
	static final String PWD = "secret1";

	private String user;
	private AccountCenter center;
	private XmppAc ac;
	private AcDevice dev;
	private HomePage home;

	@BeforeClass
	public static void xmppServer() throws Exception {
		TestHosts.xmppServer();
	}

	@Before
	public void openHomePage() throws Exception {
		user = TestHosts.phoneNumber("136");
		center = TestHosts.installAccountCenter();
		TestHosts.loggedIn(user);
		TestHosts.xmppAccount(user, AirApplication.pwd);
		AirApplication.getInstance().initEngineManager(AirApplication.getInstance());
		center.addAccount(user, PWD);
		CloudServer.reset();
		CloudServer.addDevice(user, SN, "1111");
		// The model is set both in the cloud and on the unit, and About must show it as the air
		// conditioner type.
		CloudServer.setModel(SN, MODEL);
		dev = new AcDevice(SN);
		ac = new XmppAc(dev, MODEL, "V2.1");
		ac.online();
		home = TestHosts.openHomePage(SN);
		// Gives the page time to receive the unit's status.
		TestHosts.settle(500);
	}

	@After
	public void tearDown() {
		ac.offline();
		// the app's process ends: its XMPP connection goes with it
		XmppConnection.getInstance().closeConnection();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheVersionsTypeAndNumberFromTheDevice() {
		AboutActivity about = TestHosts.openSetting(home, 0, AboutActivity.class);
		// The phone version must read 1.0 and the SoC version must be the V2.1 the unit reported.
		// Type and number come from MODEL and SN.
		assertEquals(about.getString(R.string.phone_version) + "1.0", text(about, R.id.version));
		assertEquals(about.getString(R.string.ac_soc_version) + "V2.1", text(about, R.id.socversion));
		assertEquals(about.getString(R.string.ac_version) + MODEL, text(about, R.id.air_condition_type));
		assertEquals(about.getString(R.string.product_serial_num) + ":" + SN, text(about, R.id.air_condition_number));
	}

	/**
	 * Polls the unit's stored value for a code until it equals value; only the device side proves
	 * that a command arrived.
	 */
	private void waitDevice(final int code, final int value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dev.get(code) == value;
			}
		});
	}

	private void waitText(final View parent, final int id, final String value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(((TextView) parent.findViewById(id)).getText().toString());
			}
		});
	}

	/** Turns the wheel dialog's hour and minute, as the user scrolls them, and confirms. */
	private static void setTime(int hour, int minute) {
		// Item indexes become the hour and minute themselves: setTime(7, 5) ends as 425 minutes on
		// the device.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(minute);
		dialog.findViewById(R.id.ok).performClick();
	}

	@Test
	public void timerSwitchesAndTimesReachTheDeviceAndShowInTheRows() throws Exception {
		TimingActivity timing = TestHosts.openSetting(home, 1, TimingActivity.class);
		ListView list = (ListView) timing.findViewById(R.id.list);
		// Four rows: on switch, on time, off switch and off time.
		assertEquals(4, list.getAdapter().getCount());

		TestHosts.tap(TestHosts.row(list, 0).findViewById(R.id.switcher));
		// A switch row sends 1 under its own code.
		waitDevice(0x050B, 1);
		list.performItemClick(TestHosts.row(list, 1), 1, 1);
		setTime(7, 5);
		// A time row sends minutes since midnight: 7 * 60 + 5 = 425. The row then shows the on
		// label followed by 7:05.
		waitDevice(0x050C, 7 * 60 + 5);
		waitText(TestHosts.row(list, 1), R.id.info, timing.getString(R.string.time_set_on) + "7:05");

		TestHosts.tap(TestHosts.row(list, 2).findViewById(R.id.switcher));
		waitDevice(0x050D, 1);
		list.performItemClick(TestHosts.row(list, 3), 3, 3);
		setTime(22, 30);
		// 22:30 becomes 22 * 60 + 30 = 1350 under the off-time code.
		waitDevice(0x050E, 22 * 60 + 30);
		waitText(TestHosts.row(list, 3), R.id.info, timing.getString(R.string.time_set_off) + "22:30");
	}

	@Test
	public void switchUserGoesBackToLoginWhereAnotherAccountSeesItsOwnDevices() throws Exception {
		String other = TestHosts.phoneNumber("135");
		String otherSn = "AC00000000000000000S0002";
		center.addAccount(other, "secret2");
		CloudServer.addDevice(other, otherSn, "2222");

		// Menu index 3 is switch user. Confirming must end the XMPP session, finish HomePage and
		// start RemoteLogin marked changeUser.
		TestHosts.menu(home, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHosts.settle(200);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(RemoteLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("changeUser", next.getStringExtra("changeUser"));
		assertTrue(home.isFinishing());
		assertTrue(!XmppControl.connection.isConnected());

		// The login intent is replayed into a new RemoteLogin, where the other account signs in.
		// Its DevList must then list only otherSn.
		RemoteLogin login = Robolectric.buildActivity(RemoteLogin.class, next).setup().get();
		TestHosts.settle(300);
		((EditText) login.findViewById(R.id.editText_login_user)).setText(other);
		((EditText) login.findViewById(R.id.editText_login_pwd)).setText("secret2");
		login.findViewById(R.id.button_submit).performClick();
		final RemoteLogin loginScreen = login;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(loginScreen).peekNextStartedActivity() != null;
			}
		});
		next = shadowOf(login).getNextStartedActivity();
		assertEquals(DevList.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(DevList.class, next).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// data is static and may still be null before the list loads.
				return DevListAdapter.data != null && DevListAdapter.data.size() == 1;
			}
		});
		assertEquals(otherSn, DevListAdapter.data.get(0).get("sn"));
	}

	/** The account-center stand-in's record of the signed-in user. */
	private UserInfo storedInfo() throws RemoteException {
		// A one-element array lets the callback store its result. The array is read straight after
		// getUserInfo returns, so the result is null if onResult has not run by then.
		final UserInfo[] info = new UserInfo[1];
		center.getUserInfo(NetConstant.APK_PATH, new OnUserInfoStatus.Stub() {
			public void onStart() {
			}

			public void onResult(UserDataInfo data) {
				info[0] = data.userInfo;
			}
		});
		return info[0];
	}

	private Dialog personDialog(String oldPwd, String newPwd) {
		// Menu index 4 opens the personal info dialog; both password fields are filled before the
		// dialog is returned.
		TestHosts.menu(home, 4);
		TestHosts.settle(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.sys_person_old_password)).setText(oldPwd);
		((EditText) dialog.findViewById(R.id.sys_person_new_password)).setText(newPwd);
		return dialog;
	}

	private static String field(Dialog dialog, int id) {
		return ((EditText) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void personalInfoShowsAndSavesTheAccountAndChangesThePassword() throws Exception {
		// signed in to the account center, as RemoteLogin leaves it
		center.LoginUs(NetConstant.APK_PATH, user, PWD, new OnUserStatus.Stub() {
			public void onStart() {
			}

			public void onResult(UserData data) {
			}
		});

		// One OK press must both save the name and address, shown by the update toast, and change
		// the password, shown by the latest toast, because the old password matches PWD.
		Dialog dialog = personDialog(PWD, "secret9");
		assertEquals(user, field(dialog, R.id.sys_person_phone));
		((EditText) dialog.findViewById(R.id.sys_person_name)).setText("Li Lei");
		((EditText) dialog.findViewById(R.id.sys_person_address)).setText("1 River Road");
		dialog.findViewById(R.id.person_ok).performClick();
		TestHosts.settle(1000);
		assertTrue(ShadowToast.showedToast(home.getString(R.string.user_info_update_success)));
		assertEquals(home.getString(R.string.psw_modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Li Lei", storedInfo().getRealName());
		assertEquals("1 River Road", storedInfo().getLocation());

		// Reopened, the dialog must show the saved name and address. A wrong old password must
		// give the form error toast.
		dialog = personDialog("wrong-old", "secret8");
		assertEquals("Li Lei", field(dialog, R.id.sys_person_name));
		assertEquals("1 River Road", field(dialog, R.id.sys_person_address));
		dialog.findViewById(R.id.person_ok).performClick();
		TestHosts.settle(1000);
		assertEquals(home.getString(R.string.psw_form_error), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads a row's checkbox through a newly inflated row, so it reflects the adapter's current
	 * state.
	 */
	private static boolean checked(ListView list, int position) {
		return ((CheckBox) TestHosts.row(list, position).findViewById(R.id.smartcontrl_checkbox)).isChecked();
	}

	@Test
	public void smartModesShowTheDevicesModesAndEachTapSendsItsCommand() throws Exception {
		dev.set(0x0526, 1); // self adaption: row 0
		dev.set(0x0513, 1); // light sensation: row 6
		TestHosts.settle(500);
		// Menu index 8 lists seven modes. Rows 0 and 6 start checked because of the device values
		// set above.
		SmartControlModeActivity modes = TestHosts.openSetting(home, 8, SmartControlModeActivity.class);
		final ListView list = (ListView) modes.findViewById(R.id.smartcontrolmodelist);
		assertEquals(7, list.getAdapter().getCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return checked(list, 0);
			}
		});
		assertTrue(checked(list, 6));
		assertTrue(!checked(list, 1) && !checked(list, 2) && !checked(list, 3) && !checked(list, 4));

		// Codes in row order. Each tap flips its row, so the device must get 0 for a row that was
		// checked and 1 for one that was not.
		int[] codes = { 0x0526, 0x053A, 0x050F, 0x0522, 0x0529, 0x0548, 0x0513 };
		for (int i = 0; i < 7; i++) {
			boolean on = checked(list, i);
			TestHosts.row(list, i).findViewById(R.id.smartcontrl_checkbox).performClick();
			waitDevice(codes[i], on ? 0 : 1);
		}
	}

	@Test
	public void parametersSendTheChoicesAndShowTheCityAndItsAir() throws Exception {
		CloudServer.setCity(SN, "Beijing");
		CloudServer.setCityAir("Beijing", "85", "62");
		CloudServer.setCityAir("Shanghai", "40", "21");
		// Menu index 9. The disable overlay must be hidden for this online unit.
		SmartControlParamActivity param = TestHosts.openSetting(home, 9, SmartControlParamActivity.class);
		assertEquals(View.GONE, param.findViewById(R.id.view_disable_image).getVisibility());
		waitText(param.getWindow().getDecorView(), R.id.city_air_pm2, "62");
		assertEquals("Beijing", text(param, R.id.city_name));
		assertEquals("85", text(param, R.id.city_air_aqi));
		// child_notip is the initial choice; tapping child_app must send 1 under 0x0546.
		assertTrue(((RadioButton) param.findViewById(R.id.child_notip)).isChecked());

		param.findViewById(R.id.child_app).performClick();
		waitDevice(0x0546, 1);
		param.findViewById(R.id.child_note_way).performClick(); // the group's own area between its buttons
		// After 1500 ms the value is still 1, so a tap on the group's background must send nothing
		// new.
		TestHosts.settle(1500);
		assertEquals(1, dev.get(0x0546));
		param.findViewById(R.id.scren_monitor_app).performClick();
		waitDevice(0x054F, 1);
		((Spinner) param.findViewById(R.id.threshold)).setSelection(2);
		waitDevice(0x0552, 3);

		// The city picker runs for a result. Picking list row 1 returns Shanghai, and feeding that
		// back must update the cloud's city and the shown air values.
		param.findViewById(R.id.change_city).performClick();
		Intent pick = shadowOf(param).getNextStartedActivityForResult().intent;
		assertEquals(SetCity.class.getName(), pick.getComponent().getClassName());
		SetCity setCity = Robolectric.buildActivity(SetCity.class, pick).setup().get();
		ListView cities = (ListView) setCity.findViewById(R.id.list_view);
		shadowOf(cities).performItemClick(1);
		assertEquals("Shanghai", shadowOf(setCity).getResultIntent().getStringExtra("city"));
		shadowOf(param).receiveResult(pick, shadowOf(setCity).getResultCode(), shadowOf(setCity).getResultIntent());
		waitText(param.getWindow().getDecorView(), R.id.city_air_pm2, "21");
		assertEquals("Shanghai", CloudServer.getCity(SN));
		assertEquals("Shanghai", text(param, R.id.city_name));
		assertEquals("40", text(param, R.id.city_air_aqi));
	}

	@Test
	public void updateSaysWhenCurrentOffersANewerOneAndRefusesAForeignFile() throws Exception {
		ListView menuList = (ListView) home.findViewById(R.id.list_system_setting);
		// Eleven menu entries; index 10 is the software update check.
		assertEquals(11, menuList.getAdapter().getCount());
		TestHosts.menu(home, 10);
		TestHosts.settle(1500);
		// With no update set on the cloud, the check must say the app is already current.
		assertEquals(home.getString(R.string.already_latest_version), ShadowToast.getTextOfLatestToast());

		// Offers version 2, whose content is not an Android package.
		CloudServer.setUpdate(2, "not an android package".getBytes("UTF-8"));
		TestHosts.menu(home, 10);
		TestHosts.settle(1500);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.is_software_update), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHosts.settle(200);
		Intent download = null;
		// Keeps the last started UpdateService intent. The one from the dialog must carry a
		// positive titleId.
		for (Intent started : shadowOf(home).getAllStartedServices()) {
			if (started.getComponent() != null && UpdateService.class.getName().equals(started.getComponent().getClassName())) {
				download = started;
			}
		}
		assertTrue(download.getIntExtra("titleId", 0) > 0);

		// Android's part: external storage present, the service created and started
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File apk = new File(Environment.getExternalStorageDirectory(), "download/acsmart.apk");
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs the service straight from that intent. Afterwards the downloaded file must not
		// remain and no notification 1111 may be left.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		TestHosts.settle(3000);
		assertTrue(!apk.exists());
		assertEquals(null, shadowOf(nm).getNotification(1111));

		// the check RemoteLogin starts (no title): a newer version is announced in the status bar
		Robolectric.buildService(UpdateService.class, new Intent(home, UpdateService.class)).create().startCommand(0, 2);
		// Polls until notification id 11 appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(11) != null;
			}
		});
	}
}
