/*
 * Tests direct mode with two units, SN and SN2, started on the LAN by AiipAc. Before each test,
 * IppCoreService is created and bound, DevList waits until it finds both units, and SN's home page
 * is opened. The tests switch between the units' home pages, send power, temperature, timer and
 * smart-mode commands, and wait on each AcDevice's values. This proves that each command reaches
 * only the unit its page was opened for. They also cover a unit going offline, a list row whose
 * unit has gone, and sending the router's Wi-Fi and the hotspot password.
 */
package com.syvovio.acsmart.air.page1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.systemsetting.NetworkSettingActivity;
import com.syvovio.acsmart.air.systemsetting.SmartControlModeActivity;
import com.syvovio.acsmart.air.systemsetting.TimingActivity;
import com.syvovio.ippmodel.IppDevice;
import com.syvovio.ippservice.IppCoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AcDevice;
import standin.AiipAc;

/**
 * Direct mode, on the unit's own hotspot with a second unit on the same LAN: the device list finds
 * both through IppCoreService, the IPP core stand-in and the AIIP stack, and each unit's home
 * page, timers and smart modes control that unit alone; the settings send the router's
 * Wi-Fi and the hotspot password to the unit they were opened for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class DirectModeJobsTest {

	/**
	 * Serial of the unit whose home page each test opens first.
	 */
	static final String SN = "AC00000000000000000D0001";
	/** A second unit on the same LAN. */
	static final String SN2 = "AC0000000000000000C5Q7W3";
	/**
	 * The units are static, started once before all the tests and closed after them. A test that
	 * closes aiip must start a new one before it ends.
	 */
	private static AcDevice dev;
	private static AiipAc aiip;
	private static AcDevice dev2;
	private static AiipAc aiip2;
	/**
	 * Rebuilt before every test by openHomePage.
	 */
	private DevList devList;
	private HomePage home;

	@BeforeClass
	public static void unitOnTheLan() throws Exception {
		dev = new AcDevice(SN);
		aiip = new AiipAc(dev);
		aiip.start();
		dev2 = new AcDevice(SN2);
		aiip2 = new AiipAc(dev2);
		aiip2.start();
	}

	@AfterClass
	public static void unitOff() {
		aiip.close();
		aiip2.close();
	}

	@Before
	public void openHomePage() throws Exception {
		// The hotspot Wi-Fi and mode 0 must be set before DevList is built, since the list runs in
		// the mode set here.
		TestHosts.hotspotWifi();
		ACDataEngine.mMode = 0;
		// Android's part: the app's IPP core service, created and bound
		Application app = RuntimeEnvironment.getApplication();
		// Creates the service and makes the app's bindService call with that intent receive the
		// core's own binder.
		IppCoreService core = Robolectric.setupService(IppCoreService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IppCoreService.class),
				new ComponentName(app, IppCoreService.class), core.onBind(null));

		devList = Robolectric.buildActivity(DevList.class).setup().get();
		// Waits until both the application's device list and the adapter's data hold both units.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AirApplication.getInstance().getDevList().size() == 2 && DevListAdapter.data.size() == 2;
			}
		});
		home = open(SN);
	}

	/** Taps the unit's row of the device list and opens the home page it starts. */
	private HomePage open(String sn) throws Exception {
		// The row order of the units is not fixed, so the row is picked by the serial in the
		// adapter's data. The assert catches a serial that is in neither row.
		int row = sn.equals(DevListAdapter.data.get(0).get("sn")) ? 0 : 1;
		assertEquals(sn, DevListAdapter.data.get(row).get("sn"));
		HomePage page = TestHosts.openRow(devList, row);
		TestHosts.settle(500);
		return page;
	}

	@After
	public void modeBack() {
		ACDataEngine.mMode = 0;
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		TestHosts.waitFor(done, 20000);
	}

	private void waitDevice(final AcDevice unit, final int code, final String value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(unit.getText(code));
			}
		});
	}

	/**
	 * The title bar's power button, confirmed in its dialog: the unit turns on or off, and the page is built
	 * anew when the unit reports it.
	 */
	private void power(HomePage page, AcDevice unit, String on) throws Exception {
		// The current page object is kept so that the rebuild can be detected by identity.
		final BasicFunction shown = HomePage.mBasicFunction;
		page.findViewById(R.id.devonoff).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Register 0x0001 reads "1" when the unit is on and "0" when it is off.
		waitDevice(unit, 0x0001, on);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HomePage.mBasicFunction != shown;
			}
		});
	}

	private static View row(Activity screen, int list, int position) {
		return TestHosts.row((ListView) screen.findViewById(list), position);
	}

	private static boolean flag(SmartControlModeActivity modes, int position) {
		return ((CheckBox) row(modes, R.id.smartcontrolmodelist, position).findViewById(R.id.smartcontrl_checkbox)).isChecked();
	}

	@Test
	public void twoUnitsOnTheLanEachTakeTheirOwnCommandsAndReportOffline() throws Exception {
		assertEquals("28.0°C", ((TextView) home.findViewById(R.id.textView_left_num)).getText().toString());
		power(home, dev, "1");
		// Each tap moves the set temperature by 0.1. The waits below trace dev going 25.9 to 26,
		// and dev2 going 26.1 to 26.
		home.findViewById(R.id.cut_temp).performClick(); // sent after 2 s idle

		waitDevice(dev, 0x0502, "25.9");

		// Set on the unit before its page opens, so its modes page must already show row 2
		// checked.
		dev2.set(0x050F, 2); // the second unit's own smart flag: wind against people
		HomePage home2 = open(SN2);
		power(home2, dev2, "1");
		home2.findViewById(R.id.add_temp).performClick();
		waitDevice(dev2, 0x0502, "26.1");
		// Setting page 1 is TimingActivity. Row 0's switch sets 0x050B on dev2, and row 2's
		// switch, used later, sets 0x050D on dev.
		TestHosts.tap(row(TestHosts.openSetting(home2, 1, TimingActivity.class), R.id.list, 0).findViewById(R.id.switcher)); // timer on
		waitDevice(dev2, 0x050B, "1");
		final SmartControlModeActivity modes2 = TestHosts.openSetting(home2, 8, SmartControlModeActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return flag(modes2, 2);
			}
		});
		assertFalse(flag(modes2, 3));
		// Row 3 of the modes list sets 0x0522 on dev2.
		row(modes2, R.id.smartcontrolmodelist, 3).findViewById(R.id.smartcontrl_checkbox).performClick(); // nobody power-off
		waitDevice(dev2, 0x0522, "1");

		home = open(SN);
		TestHosts.tap(row(TestHosts.openSetting(home, 1, TimingActivity.class), R.id.list, 2).findViewById(R.id.switcher)); // timer off
		waitDevice(dev, 0x050D, "1");
		SmartControlModeActivity modes = TestHosts.openSetting(home, 8, SmartControlModeActivity.class);
		assertFalse(flag(modes, 2));
		row(modes, R.id.smartcontrolmodelist, 2).findViewById(R.id.smartcontrl_checkbox).performClick(); // wind follow
		waitDevice(dev, 0x050F, "1");
		home.findViewById(R.id.add_temp).performClick();
		waitDevice(dev, 0x0502, "26");

		home2 = open(SN2);
		home2.findViewById(R.id.cut_temp).performClick();
		waitDevice(dev2, 0x0502, "26");
		power(home2, dev2, "0");
		// nothing reached the unit it wasn't meant for
		assertEquals(Arrays.asList(1, 0, 0, 0, 2), Arrays.asList(dev.get(0x0001), dev.get(0x050B), dev.get(0x0522), dev2.get(0x050D), dev2.get(0x050F)));

		home = open(SN);
		// A value of 301 shows as 30.1°C, so the page reads it in tenths.
		dev.set(0x0510, 301); // the unit's own change reaches the page
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "30.1°C".equals(((TextView) home.findViewById(R.id.textView_left_num)).getText().toString());
			}
		});

		aiip.close(); // the unit stops answering: message 1002 marks it offline
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// True only when the first device marked "0" is SN.
					for (Device d : AirApplication.getInstance().getDevList()) {
						if ("0".equals(d.status)) {
							return SN.equals(d.acsn);
						}
					}
					return false;
				}
			});
		} finally {
			// A new AiipAc on the same device brings the unit back, so later tests still find two
			// units.
			aiip = new AiipAc(dev);
			aiip.start();
		}
	}

	@Test
	public void aRowWhoseUnitHasGoneOpensNoOtherUnit() throws Exception {
		// The row of SN2. The IPP list is then narrowed to SN alone.
		int row2 = SN2.equals(DevListAdapter.data.get(0).get("sn")) ? 0 : 1;
		List<IppDevice> held = new ArrayList<IppDevice>();
		for (IppDevice unit : ACDataEngine.mApp.getmIppDevices()) {
			if (SN.equals(unit.getUUID())) {
				held.add(unit);
			}
		}
		ACDataEngine.mApp.setmIppDevices(held); // the second unit has gone since the list was drawn
		try {
			// With SN2 gone, building a single AC for its row returns false and leaves no single
			// AC. It does not fall back to SN.
			assertFalse(ACDataEngine.mApp.constructSingleAc(row2));
			assertNull(ACDataEngine.getSingleAc());
		} finally {
			// Restores the local device array and rebuilds the single AC for SN's row.
			AirApplication.getInstance().initLoacalDeviceArray();
			ACDataEngine.mApp.constructSingleAc(1 - row2);
		}
	}

	@Test
	public void networkSettingScansChecksAndSendsToTheUnit() throws Exception {
		// Menu item 5 starts NetworkSettingActivity. Building it from that intent ties it to SN2.
		home = open(SN2); // sent to the second unit
		TestHosts.menu(home, 5);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NetworkSettingActivity.class.getName(), next.getComponent().getClassName());
		NetworkSettingActivity net = Robolectric.buildActivity(NetworkSettingActivity.class, next).setup().get();
		EditText name = (EditText) net.findViewById(R.id.user_name);
		EditText password = (EditText) net.findViewById(R.id.password);

		// An empty name gives the input_wifi_name toast. A name with no password gives
		// input_wifi_psw.
		net.findViewById(R.id.ok).performClick();
		assertEquals(net.getString(R.string.input_wifi_name), ShadowToast.getTextOfLatestToast());
		name.setText("x");
		net.findViewById(R.id.ok).performClick();
		assertEquals(net.getString(R.string.input_wifi_psw), ShadowToast.getTextOfLatestToast());

		WifiManager wifi = (WifiManager) net.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		ScanResult home1 = new ScanResult();
		home1.SSID = "HomeNet";
		ScanResult other = new ScanResult();
		other.SSID = "Office";
		// Two scan results give two choices in the dialog, and choosing item 0 fills in the name.
		shadowOf(wifi).setScanResults(Arrays.asList(home1, other));
		net.findViewById(R.id.search).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, choose.getListView().getCount());
		shadowOf(choose).clickOnItem(0);
		assertEquals("HomeNet", name.getText().toString());

		password.setText("secret-42");
		net.findViewById(R.id.ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the SSID and the password must reach SN2's unit.
				return "HomeNet".equals(aiip2.routerSsid) && "secret-42".equals(aiip2.routerPwd);
			}
		});

		// reset to direct mode: already direct on the hotspot; sent when on the LAN (mode 2)
		net = Robolectric.buildActivity(NetworkSettingActivity.class).setup().get();
		net.findViewById(R.id.reset_local).performClick();
		assertEquals(net.getString(R.string.reset_ac_already_direct_mode_tip), ShadowToast.getTextOfLatestToast());
		ACDataEngine.mMode = 2;
		final int before = aiip2.resetToApCount;
		net.findViewById(R.id.reset_local).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return aiip2.resetToApCount == before + 1;
			}
		});
		assertEquals(null, aiip.routerSsid);
	}

	@Test
	public void hotspotPasswordIsTenCharactersTypedTwiceAndSent() throws Exception {
		// Menu item 6 asks for confirmation first. The password dialog is then found among the
		// shown dialogs by its field.
		TestHosts.menu(home, 6);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHosts.settle(200);
		Dialog dialog = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.sys_wifi_pwd) != null) {
				dialog = shown;
			}
		}
		EditText pwd = (EditText) dialog.findViewById(R.id.sys_wifi_pwd);
		EditText again = (EditText) dialog.findViewById(R.id.sys_wifi_pwd_repeat);

		// Nine characters give the length-limit toast. Ten characters against eleven give
		// input_same_psw. A matching pair of ten reaches SN's unit only, and SN2's stays null.
		pwd.setText("123456789");
		again.setText("123456789");
		dialog.findViewById(R.id.sys_wifi_ok).performClick();
		assertEquals(home.getString(R.string.psw_length_limit), ShadowToast.getTextOfLatestToast());
		pwd.setText("0123456789");
		again.setText("0123456789x");
		dialog.findViewById(R.id.sys_wifi_ok).performClick();
		assertEquals(home.getString(R.string.input_same_psw), ShadowToast.getTextOfLatestToast());

		again.setText("0123456789");
		dialog.findViewById(R.id.sys_wifi_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0123456789".equals(aiip.apPassword);
			}
		});
		assertEquals(null, aiip2.apPassword);
	}
}
