/*
 * Covers the home-position page and the arrive-home page, with positions fed through Robolectric's
 * LocationManager shadow and a unit brought online over XMPP. openArriveHome registers the unit,
 * stores home in the cloud, waits for DevList to be ready, then follows the row's button to
 * ArrDevOut. appoint books a way home from the outer view, which stores a range in the arrlist
 * preferences and later starts MyService. The tests run that service by hand and move the phone to
 * check that it powers the unit on. setUp clears MyService's static acsns, which would otherwise
 * outlive each test.
 */
package com.syvovio.acsmart.gps;

import static com.syvovio.acsmart.air.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.webservice;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.DevListAdapter;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.XmppControl;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AcDevice;
import standin.CloudServer;
import standin.XmppAc;

/**
 * The home position (locate and upload; last position) and arrive-home (turn on now;
 * appointment by car that starts MyService, which turns the device on at home; cancel).
 * Positions come from Android's LocationManager, set through Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsJobsTest {

	/**
	 * Serial of the unit used by the arrive-home tests.
	 */
	static final String SN = "AC00000000000000000G0001";
	/**
	 * Home in degrees; 0.001 of latitude is about 111 m, so +0.002 is about 220 m, +0.02 about 2.2
	 * km and +0.05 about 5.6 km.
	 */
	static final double HOME_LAT = 30.5928, HOME_LON = 114.3055;

	private String user;
	private XmppAc ac;
	private Context app;

	@BeforeClass
	public static void xmppServer() throws Exception {
		TestHosts.xmppServer();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		user = TestHosts.phoneNumber("137");
		TestHosts.loggedIn(user);
		TestHosts.xmppAccount(user, AirApplication.pwd);
		CloudServer.reset();
		MyService.acsns.clear();
	}

	@After
	public void tearDown() {
		// Only openArriveHome sets ac, so tests that never call it have no unit to take offline.
		if (ac != null) {
			ac.offline();
		}
	}

	/** The phone is at lat/lon, as the GPS reports it. */
	private void phoneAt(double lat, double lon) {
		// Builds a GPS fix with 10 m accuracy and the current time, and delivers it through the
		// LocationManager shadow to the registered listeners.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	private SharedPreferences prefs(String name) {
		// Private SharedPreferences by name; the tests use the files location and arrlist.
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void locateStoresAndUploadsThePositionAndLastPositionReadsItBack() throws Exception {
		phoneAt(HOME_LAT, HOME_LON);
		// With no stored position, opening the page locates the phone, uploads the position and
		// stores the latitude in micro-degrees, so 30.5928 becomes 30592800.
		PositionActivity first = Robolectric.buildActivity(PositionActivity.class).setup().get();
		TestHosts.settle(500);

		float[] uploaded = CloudServer.getGps(user);
		assertEquals(HOME_LAT, uploaded[0], 1e-4);
		assertEquals(HOME_LON, uploaded[1], 1e-4);
		assertEquals((int) (HOME_LAT * 1e6), prefs("location").getInt("lat", 0));
		assertEquals("武汉市", prefs("location").getString("stCity", null));
		assertEquals(View.VISIBLE, first.findViewById(R.id.bmapView).getVisibility());

		// with a position stored, the page shows the last uploaded one from the cloud
		phoneAt(31.2304, 121.4737);
		// The phone now reports another place, but the map must centre on the position uploaded
		// earlier.
		PositionActivity second = Robolectric.buildActivity(PositionActivity.class).setup().get();
		final MapView map = (MapView) second.findViewById(R.id.bmapView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getVisibility() == View.VISIBLE;
			}
		});
		// The map centre is given in E6 units, so it is divided back to degrees and compared
		// within 1e-4.
		assertEquals(HOME_LAT, map.getMapCenter().getLatitudeE6() / 1e6, 1e-4);
		assertEquals(HOME_LON, map.getMapCenter().getLongitudeE6() / 1e6, 1e-4);
	}

	/** The device list with the user's online device, home stored in the cloud; taps the row's arrive-home button. */
	private ArrDevOut openArriveHome() throws Exception {
		CloudServer.addDevice(user, SN, "1111");
		// Stores home in the cloud directly through the app's webservice class, as floats.
		new webservice().saveCabGPS(user, (float) HOME_LAT, (float) HOME_LON);
		ac = new XmppAc(new AcDevice(SN), CloudServer.DEFAULT_MODEL, "V1.0");
		ac.online();
		final DevList devList = Robolectric.buildActivity(DevList.class).setup().get();
		ListView list = (ListView) devList.findViewById(R.id.listView_dev);
		// Before tapping, waits until DevList has stored a latitude, holds exactly one unit and is
		// connected over XMPP as this user.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String jid = XmppControl.connection.getUser();
				return prefs("location").getInt("lat", 0) != 0 && DevListAdapter.data.size() == 1
						&& jid != null && jid.startsWith(user + "@");
			}
		});
		// The row is built from the adapter directly to reach its arrive-home button.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ac_btn_image).performClick();
		// The next activity starts asynchronously, so it is polled with peek before being taken.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(devList).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(devList).getNextStartedActivity();
		assertEquals(ArrDevOut.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ArrDevOut.class, intent).setup().get();
	}

	@Test
	public void nearHomeTurnOnNowPowersTheDeviceOn() throws Exception {
		phoneAt(HOME_LAT + 0.002, HOME_LON); // about 220 m away
		ArrDevOut page = openArriveHome();

		// Within range, the inner view with turn-on-now shows and the outer one is hidden.
		assertEquals(View.VISIBLE, page.findViewById(R.id.inner).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.outer).getVisibility());
		page.findViewById(R.id.arr_dev_turnon).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ac.device.get(0x0001) == 1;
			}
		});
	}

	@Test
	public void appointmentByCarStartsTheServiceThatTurnsTheDeviceOnAtHome() throws Exception {
		phoneAt(HOME_LAT + 0.05, HOME_LON); // about 5.6 km away
		ArrDevOut page = openArriveHome();
		assertEquals(View.VISIBLE, page.findViewById(R.id.outer).getVisibility());

		appoint(page, 0);

		// by car at 10 m/s, taken as 6 m/s: ten minutes of it
		assertEquals("3600", prefs("arrlist").getString(SN + "range", null));
		// While a booking is pending the unit's entry holds "arr", and MyService.delta holds the
		// same 3600 range as a double.
		assertEquals("arr", prefs("arrlist").getString(SN, null));
		assertEquals(3600.0, MyService.delta, 0);
		// Booking closes the page.
		assertTrue(page.isFinishing());

		// ten seconds later the page starts the service, which Android then runs
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
			}
		});
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the start, so the service is created and given a start command
		// here; the phone is still about 5.6 km out, so the unit stays off.
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		TestHosts.settle(300);
		assertEquals(0, ac.device.get(0x0001));

		phoneAt(HOME_LAT + 0.02, HOME_LON); // 2.2 km: within range
		TestHosts.settle(300);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ac.device.get(0x0001) == 1;
			}
		});
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Entering the range powers the unit on, posts notification 0 and removes the pending
		// entry.
		assertNotNull(shadowOf(nm).getNotification(0));
		assertEquals(null, prefs("arrlist").getString(SN, null));

		// the arrival notice's screen opens at once and clears the notice
		long opening = System.currentTimeMillis();
		Robolectric.buildActivity(SetTimeActivity.class).setup();
		// SetTimeActivity must open in under 2.5 s and cancel notification 0.
		assertTrue(System.currentTimeMillis() - opening < 2500);
		assertEquals(null, shadowOf(nm).getNotification(0));
		MyService.client = null; // opened after the app's process has ended
		// It must also open while MyService.client is null.
		Robolectric.buildActivity(SetTimeActivity.class).setup();
	}

	/** Books the way home picked in the route dialog (0 car, 1 bus, 2 on foot) from the outer view. */
	private void appoint(ArrDevOut page, int way) {
		// Opens the route dialog, picks item way and confirms; the settles give the dialog and the
		// booking time to run.
		page.findViewById(R.id.arr_dev_outer).performClick();
		TestHosts.settle(300);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(way);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHosts.settle(500);
	}

	@Test
	public void cancellingTheAppointmentStopsTheService() throws Exception {
		phoneAt(HOME_LAT + 0.05, HOME_LON);
		// Way 2 books the trip on foot.
		appoint(openArriveHome(), 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
			}
		});
		// The recorded start is run by hand, as in the car test.
		Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService()).create().startCommand(0, 1);

		// Reopening the page for SN while a booking is pending shows cancel_arr on the outer
		// button.
		ArrDevOut page = Robolectric.buildActivity(ArrDevOut.class, new Intent().putExtra("acsn", SN)).setup().get();
		Button button = (Button) page.findViewById(R.id.arr_dev_outer);
		assertEquals(page.getString(R.string.cancel_arr), button.getText().toString());
		button.performClick();

		// Cancelling stops MyService, clears the entry and restores the need_arr label; the phone
		// then reaching home must leave the unit off.
		assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
		assertEquals(null, prefs("arrlist").getString(SN, null));
		assertEquals(page.getString(R.string.need_arr), button.getText().toString());
		phoneAt(HOME_LAT, HOME_LON);
		TestHosts.settle(1500);
		assertEquals(0, ac.device.get(0x0001));
	}

	private boolean innerShown(double distanceFromHome) {
		// Sets DevList's static distance, opens ArrDevOut for SN, and returns true only when the
		// inner view is visible and the outer one invisible.
		DevList.distanceFromHome = distanceFromHome;
		ArrDevOut page = Robolectric.buildActivity(ArrDevOut.class, new Intent().putExtra("acsn", SN)).setup().get();
		return page.findViewById(R.id.inner).getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.outer).getVisibility() == View.INVISIBLE;
	}

	@Test
	public void rangeRuleChoosesTheViewAndFollowsTheWayHome() {
		// within the stored range (720 m until one is booked) the near-home view shows
		assertTrue(innerShown(700));
		// 800 m is beyond the default 720 m, while with a stored range of 3000 m, 2500 m falls
		// inside.
		assertFalse(innerShown(800));
		prefs("arrlist").edit().putString(SN + "range", "3000").commit();
		assertTrue(innerShown(2500));

		// the range booked is ten minutes of the way home's speed (a car's taken 4 m/s slower)
		prefs("location").edit().putInt("lat", (int) (HOME_LAT * 1e6)).putInt("lon", (int) (HOME_LON * 1e6)).commit();
		phoneAt(HOME_LAT + 0.05, HOME_LON);
		// Ten minutes is 600 s, so car 3600 / 600 = 6 m/s, bus 3000 / 600 = 5 m/s and foot 600 /
		// 600 = 1 m/s.
		String[] expected = { "3600", "3000", "600" };
		for (int way = 0; way < 3; way++) {
			// Clearing arrlist removes both the range and the pending entry left by the previous
			// round.
			prefs("arrlist").edit().clear().commit();
			// The static distance is set again each round, so each reopened page starts from the
			// outer view.
			DevList.distanceFromHome = 5560;
			appoint(Robolectric.buildActivity(ArrDevOut.class, new Intent().putExtra("acsn", SN)).setup().get(), way);
			assertEquals(expected[way], prefs("arrlist").getString(SN + "range", null));
		}
	}
}
