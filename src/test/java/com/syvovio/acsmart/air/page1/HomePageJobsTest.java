/*
 * Drives the unit's home page under Robolectric, using the XMPP server that TestHosts.xmppServer
 * sets up once per class and a simulated unit. Each test first logs in a fresh phone-number user
 * and creates that user's XMPP account. It then binds one unit to the user in CloudServer, brings
 * an XmppAc online for it and opens the page. Controls are pressed through the views, and
 * waitDevice checks the results in the unit's registers; values set on the AcDevice are expected
 * to reach the page's text views, which waitShown checks. Tests that need live controls call
 * powerOn first, and tearDown takes the unit offline and closes the app's XMPP connection.
 */
package com.syvovio.acsmart.air.page1;

import static com.syvovio.acsmart.air.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.HomeWidget;
import com.syvovio.acsmart.air.widget.TitleFlowIndicator;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.AcDevice;
import standin.CloudServer;
import standin.XmppAc;

/**
 * The home page in remote mode, over XMPP (prosody and the air conditioner stand-in), opened from
 * the device list: home control, the panels, the alerts; then the rules of the mode
 * buttons and of the control list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class HomePageJobsTest {

	/**
	 * Serial of the only unit each test registers and opens; fromDevice also uses it as the local
	 * part of the sender JID.
	 */
	static final String SN = "AC00000000000000000H0001";

	/**
	 * XMPP side of the unit; it is taken offline in tearDown and, in the alerts test, mid-test to
	 * raise the offline alert.
	 */
	private XmppAc ac;
	/**
	 * Register store of the unit: getText reads what the page sent, and set pushes unasked reports
	 * to the page.
	 */
	private AcDevice dev;
	/**
	 * Page under test; a test reassigns it when it reopens the page.
	 */
	private HomePage home;
	/**
	 * Account of this test, also used to log a second client in under the same name.
	 */
	private String user;

	@BeforeClass
	public static void xmppServer() throws Exception {
		TestHosts.xmppServer();
	}

	@Before
	public void openHomePage() throws Exception {
		user = TestHosts.phoneNumber("137");
		TestHosts.loggedIn(user);
		TestHosts.xmppAccount(user, AirApplication.pwd);
		AirApplication.getInstance().initEngineManager(AirApplication.getInstance()); // as the start (BootActivity) does
		// Resets the static notice flags kept on BaseActivity, so a flag left true by an earlier
		// test in the same JVM cannot carry over.
		for (String shown : new String[] { "isDialogShowing", "isStrainersShowing", "isReautoAirRefreshShowing", "isChildProjectShowing" }) {
			ReflectionHelpers.setStaticField(BaseActivity.class, shown, false); // the notices' flags of a new process
		}
		// Empties the cloud's records before the unit is bound to this test's user with code 1111.
		CloudServer.reset();
		CloudServer.addDevice(user, SN, "1111");
		dev = new AcDevice(SN);
		ac = new XmppAc(dev, CloudServer.DEFAULT_MODEL, "V1.0");
		ac.online();
		// The settle lets the page's start-up traffic arrive before the first assertion.
		home = TestHosts.openHomePage(SN);
		TestHosts.settle(500);
	}

	@After
	public void tearDown() {
		ac.offline();
		XmppConnection.getInstance().closeConnection(); // the next test logs in as another user
	}

	/**
	 * Polls through TestHosts.waitFor until the unit's register holds value as text; for example,
	 * waitDevice(0x0503, "1") passes once mode 1 has been written.
	 */
	private void waitDevice(final int code, final String value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(dev.getText(code));
			}
		});
	}

	/**
	 * Polls until the TextView shows exactly text, units included, such as "30.1°C".
	 */
	private void waitShown(final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) home.findViewById(id)).getText().toString());
			}
		});
	}

	/**
	 * Row of the control list at position; the tests use 0 for swing, 1 for sleep, 3 for electric
	 * heat and 4 for fan.
	 */
	private View row(int position) {
		return TestHosts.row((ListView) home.findViewById(R.id.basiclistView), position);
	}

	private CheckButton button(int id) {
		return (CheckButton) home.findViewById(id);
	}

	/**
	 * Presses power and confirms the dialog it raises, then waits for both register 0x0001 to read
	 * 1 and the disabled-controls overlay to be GONE.
	 */
	private void powerOn() throws Exception {
		home.findViewById(R.id.devonoff).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitDevice(0x0001, "1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.view_disable_image).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void controlsChangeTheDeviceAndThePageShowsItsReports() throws Exception {
		assertEquals("28.0°C", ((TextView) home.findViewById(R.id.textView_left_num)).getText().toString());
		powerOn();
		assertEquals(home.getString(R.string.titlebar_ac_working),
				((TextView) home.findViewById(R.id.onoff_text)).getText().toString());

		assertTrue(button(R.id.button_quanzhidong_4).getCheckedStatus()); // the device's mode 2
		TestHosts.tap(button(R.id.button_quanzhidong_3)); // heat: mode 1
		waitDevice(0x0503, "1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return button(R.id.button_quanzhidong_3).getCheckedStatus() && !button(R.id.button_quanzhidong_4).getCheckedStatus();
			}
		});
		// The basic text line names the new mode by the button's own label followed by " mode".
		waitShown(R.id.basicTextView, button(R.id.button_quanzhidong_3).getText() + " mode");

		home.findViewById(R.id.add_temp).performClick(); // 26 -> 26.1, sent after 2 s idle
		waitDevice(0x0502, "26.1");
		waitShown(R.id.textView_temper_num, "26.1");

		TestHosts.tap(row(1).findViewById(R.id.switcher_basic)); // sleep
		waitDevice(0x0508, "1");
		TestHosts.tap(row(0).findViewById(R.id.basicListChangeButton1)); // left-right swing
		waitDevice(0x0505, "1");
		View fan = row(4).findViewById(R.id.basicListChangeButton1);
		// Taps at 3.5/6 of the control's width, the middle of its fourth of six equal cells; on a
		// control 144 px wide that is 84 px.
		TestHosts.tap(fan, fan.getWidth() * 3.5f / 6); // fourth cell: speed 3
		waitDevice(0x0504, "3");

		dev.set(0x0510, 301); // an unasked report: indoor 30.1 °C
		waitShown(R.id.textView_left_num, "30.1°C");
	}

	@Test
	public void panelsRadarAndStatus() throws Exception {
		HomeWidget widget = (HomeWidget) home.findViewById(R.id.homeWidget);
		// Four panels, with the third (index 2) selected on opening.
		assertEquals(4, widget.getViewsCount());
		assertEquals(2, widget.getSelectedItemPosition());
		assertEquals("Control", ((TitleFlowIndicator) home.findViewById(R.id.titleFlowIndicator)).getCurrentTitle());
		// Index 3 is the last panel, which holds the radar view; its scanEnable flag is read by
		// reflection.
		widget.setSelection(3);
		assertEquals("Recognition", ((TitleFlowIndicator) home.findViewById(R.id.titleFlowIndicator)).getCurrentTitle());

		View radar = home.findViewById(R.id.discen_people);
		// The overlay covers the panel until the unit is powered on.
		assertEquals(View.VISIBLE, home.findViewById(R.id.overlay_sl).getVisibility());
		powerOn();
		assertEquals(View.GONE, home.findViewById(R.id.overlay_sl).getVisibility());
		assertTrue((Boolean) ReflectionHelpers.getField(radar, "scanEnable"));

		// 0x050F is set both before and after 0x0556, so the page receives it once more with
		// 0x0556 already at 3.
		dev.set(0x050F, 2); // wind avoids people ...
		dev.set(0x0556, 3); // ... in the anti-draught run mode
		dev.set(0x050F, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((RadioButton) home.findViewById(R.id.wind_against)).isChecked();
			}
		});
		assertEquals(View.GONE, home.findViewById(R.id.overlay_wind).getVisibility());

		dev.set(0x0514, 61);
		// 0x0514 is shown as a whole number with %, while 0x0518 gets one decimal and °C, so 12
		// becomes "12.0°C".
		waitShown(R.id.textView_up_num, "61%");
		dev.set(0x0518, 12);
		waitShown(R.id.textView_down_num, "12.0°C");

		// Powering off through the same confirm dialog must stop the radar scan and bring back the
		// status panel's disabled overlay.
		home.findViewById(R.id.devonoff).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitDevice(0x0001, "0");
		assertFalse((Boolean) ReflectionHelpers.getField(radar, "scanEnable"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.status_view_disable_image).getVisibility());
	}

	/**
	 * Hands JSON straight to processMessage as if it came from the unit's JID, without going
	 * through XMPP, then settles 200 ms so any dialog it opens is showing before the caller reads
	 * it.
	 */
	private void fromDevice(String json) {
		home.processMessage(SN + "@xmpp.example", json);
		TestHosts.settle(200);
	}

	@Test
	public void alertsFromTheDeviceAndTheServer() throws Exception {
		fromDevice("{\"msgtype\":\"restrainer\",\"from\":\"" + SN + "\",\"ac0x0551\":\"2\"}");
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.air_dusty_and_clean2), shadowOf(filter).getMessage().toString());
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Confirming this alert's positive button must write 1 to 0x0507 on the unit.
		fromDevice("{\"msgtype\":\"reautoairfresh\",\"from\":\"" + SN + "\",\"ac0x0553\":\"2\"}");
		AlertDialog air = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.local_air_quanlity), shadowOf(air).getTitle().toString());
		air.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // open now
		waitDevice(0x0507, "1");

		// The child-protection notice is a plain Dialog, not an AlertDialog, so it is fetched
		// through ShadowDialog and closed with its own OK button.
		fromDevice("{\"msgtype\":\"rechildenprotect\",\"from\":\"" + SN + "\",\"intervaltime\":60}");
		Dialog child = ShadowDialog.getLatestDialog();
		assertTrue(child.isShowing());
		assertTrue(child.findViewById(R.id.wind_roate) != null);
		child.findViewById(R.id.notice_btn_ok).performClick();
		assertFalse(child.isShowing());

		// The offline alert follows the unit's presence change over XMPP rather than a local call,
		// so it is polled for.
		ac.offline(); // the device goes offline
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing()
						&& home.getString(R.string.device_offline).equals(shadowOf(d).getMessage().toString());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// A second Smack client logs in with the same account and password, which must raise the
		// login-elsewhere alert.
		XMPPTCPConnection elsewhere = TestHosts.xmppClient();
		elsewhere.login(user, AirApplication.pwd, "xmpp.example/"); // the same account logs in elsewhere
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d.isShowing() && home.getString(R.string.account_login_somewhere).equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
		elsewhere.disconnect();
		// Confirming the conflict alert must send the user back to DevList with appclose set to
		// true.
		AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
		conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHosts.settle(200);
		Intent back = shadowOf(home).getNextStartedActivity();
		assertEquals(DevList.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("appclose", false));
	}

	@Test
	public void aNoticeClosedWithTheBackKeyLetsTheNextOneShow() throws Exception {
		// The first notice is closed with Back instead of its button, and the filter notice must
		// still appear after it.
		fromDevice("{\"msgtype\":\"rechildenprotect\",\"from\":\"" + SN + "\",\"intervaltime\":60}");
		ShadowDialog.getLatestDialog().onBackPressed();
		fromDevice("{\"msgtype\":\"restrainer\",\"from\":\"" + SN + "\",\"ac0x0551\":\"2\"}");
		// The latest dialog must now be the filter AlertDialog, not the closed child dialog.
		AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.air_dusty_and_clean2), shadowOf(filter).getMessage().toString());
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aUnitWhoseSetTemperatureIsNotKnownYetStillOpensItsPage() throws Exception {
		// With 0 stored as the set temperature, the reopened page must fall back to showing
		// 25.0°C.
		dev.set(0x0502, 0);
		home = TestHosts.openHomePage(SN);
		assertEquals("25.0°C", ((TextView) home.findViewById(R.id.textView_temper_num)).getText().toString());
	}

	@Test
	public void aDecimalCommaLocaleStillSendsAndReadsDottedNumbers() throws Exception {
		Locale locale = Locale.getDefault();
		// The German locale formats decimals with a comma; the unit must still receive 26.1, and
		// the radar touch must not throw.
		Locale.setDefault(Locale.GERMANY);
		try {
			powerOn();
			home.findViewById(R.id.add_temp).performClick();
			waitDevice(0x0502, "26.1");
			((HomeWidget) home.findViewById(R.id.homeWidget)).setSelection(3);
			View radar = home.findViewById(R.id.discen_people);
			radar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, radar.getWidth() / 2f, radar.getHeight() / 2f, 0));
		} finally {
			// Restored in finally so that a failure here cannot leave later tests in the German
			// locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void modeButtonsAndControlListRules() throws Exception {
		powerOn();
		// cooling (mode 2) is the device's state: electric heat is covered
		assertEquals(View.VISIBLE, row(3).findViewById(R.id.overlay).getVisibility());

		TestHosts.tap(button(R.id.button_quanzhidong_2)); // dry sends mode 3
		waitDevice(0x0503, "3");
		TestHosts.tap(button(R.id.button_quanzhidong_2)); // the active mode stays on
		assertTrue(button(R.id.button_quanzhidong_2).getCheckedStatus());

		TestHosts.tap(button(R.id.button_quanzhidong_3)); // heat sends mode 1, the only one with electric heat
		waitDevice(0x0503, "1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(3).findViewById(R.id.overlay).getVisibility() == View.INVISIBLE;
			}
		});
		TestHosts.tap(row(3).findViewById(R.id.switcher_basic));
		waitDevice(0x0509, "1");
		TestHosts.tap(button(R.id.button_quanzhidong_4)); // cool (mode 2) turns electric heat off
		waitDevice(0x0503, "2");
		waitDevice(0x0509, "0");

		TestHosts.tap(button(R.id.button_quanzhidong_1)); // auto sets the auto flag, not a mode
		waitDevice(0x0501, "1");
		// Pressing auto leaves the mode register at 2.
		assertEquals("2", dev.getText(0x0503));

		// type 1 has both swing directions
		assertEquals(View.GONE, row(0).findViewById(R.id.overlay_fengxiang).getVisibility());
		assertTrue(row(0).findViewById(R.id.basicListChangeButton2).isEnabled());
	}
}
