package com.syvovio.acsmart.air.page1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.systemsetting.NetworkSettingActivity;
import com.syvovio.ippservice.IppCoreService;

import java.util.Arrays;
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
 * Direct mode, on the unit's own hotspot: the device list finds the air conditioner through
 * IppCoreService, the IPP core stand-in and the AIIP stack (J11), the home page controls it, and
 * the settings send it the router's Wi-Fi (J17) and its own hotspot password (J18).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class DirectModeJobsTest {

	static final String SN = "AC00000000000000000D0001";
	private static AcDevice dev;
	private static AiipAc aiip;
	private DevList devList;
	private HomePage home;

	@BeforeClass
	public static void unitOnTheLan() throws Exception {
		dev = new AcDevice(SN);
		aiip = new AiipAc(dev);
		aiip.start();
	}

	@AfterClass
	public static void unitOff() {
		aiip.close();
	}

	@Before
	public void openHomePage() throws Exception {
		TestHosts.hotspotWifi();
		ACDataEngine.mMode = 0;
		// Android's part: the app's IPP core service, created and bound
		Application app = RuntimeEnvironment.getApplication();
		IppCoreService core = Robolectric.setupService(IppCoreService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IppCoreService.class),
				new ComponentName(app, IppCoreService.class), core.onBind(null));

		devList = Robolectric.buildActivity(DevList.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DevListAdapter.data != null && DevListAdapter.data.size() == 1;
			}
		});
		assertEquals(SN, DevListAdapter.data.get(0).get("sn"));
		ListView list = (ListView) devList.findViewById(R.id.listView_dev);
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(devList).peekNextStartedActivity() != null;
			}
		});
		home = Robolectric.buildActivity(HomePage.class, shadowOf(devList).getNextStartedActivity()).setup().get();
		TestHosts.settle(500);
	}

	@After
	public void modeBack() {
		ACDataEngine.mMode = 0;
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int t = 0; t < 20000 && !done.call(); t += 100) {
			TestHosts.settle(100);
		}
		assertTrue(done.call());
	}

	private void waitDevice(final int code, final int value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dev.get(code) == value;
			}
		});
	}

	private void menu(int item) {
		ListView settings = (ListView) home.findViewById(R.id.list_system_setting);
		settings.getOnItemClickListener().onItemClick(settings, null, item, item);
		TestHosts.settle(200);
	}

	@Test
	public void j11DeviceFoundOnTheLanIsOpenedControlledAndReportedOffline() throws Exception {
		assertEquals("28.0°C", ((TextView) home.findViewById(R.id.textView_left_num)).getText().toString());

		home.findViewById(R.id.devonoff).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitDevice(0x0001, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.getString(R.string.titlebar_ac_working)
						.equals(((TextView) home.findViewById(R.id.onoff_text)).getText().toString());
			}
		});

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
					return "0".equals(AirApplication.getInstance().getDevList().get(0).status);
				}
			});
		} finally {
			aiip = new AiipAc(dev);
			aiip.start();
		}
	}

	@Test
	public void j17NetworkSettingScansChecksAndSendsToTheUnit() throws Exception {
		menu(5);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NetworkSettingActivity.class.getName(), next.getComponent().getClassName());
		NetworkSettingActivity net = Robolectric.buildActivity(NetworkSettingActivity.class, next).setup().get();
		EditText name = (EditText) net.findViewById(R.id.user_name);
		EditText password = (EditText) net.findViewById(R.id.password);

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
				return "HomeNet".equals(aiip.routerSsid) && "secret-42".equals(aiip.routerPwd);
			}
		});

		// reset to direct mode: already direct on the hotspot; sent when on the LAN (mode 2)
		net = Robolectric.buildActivity(NetworkSettingActivity.class).setup().get();
		net.findViewById(R.id.reset_local).performClick();
		assertEquals(net.getString(R.string.reset_ac_already_direct_mode_tip), ShadowToast.getTextOfLatestToast());
		ACDataEngine.mMode = 2;
		final int before = aiip.resetToApCount;
		net.findViewById(R.id.reset_local).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return aiip.resetToApCount == before + 1;
			}
		});
	}

	@Test
	public void j18HotspotPasswordIsTenCharactersTypedTwiceAndSent() throws Exception {
		menu(6);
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
	}
}
