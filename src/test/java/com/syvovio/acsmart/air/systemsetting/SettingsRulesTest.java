/*
 * Checks two groups of settings rules under Robolectric. The timer tests call TimeUtils directly:
 * a chosen hour and minute becomes the next future Date, that Date becomes a countdown split into
 * hours, minutes and seconds, and the three parts are packed into one hex string. The parameters
 * test builds SmartControlParamActivity again and again against CloudServer. Its stages must run
 * in this order, because each later opening reads the "location" preferences that earlier openings
 * wrote.
 */
package com.syvovio.acsmart.air.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.R;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * Rules of the settings screens: the timer's time packing (the chosen clock time becomes a
 * countdown packed as hex h-m-s) and how the parameters screen reads the cloud's city and PM2.5
 * replies.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	/**
	 * Compares day of year, hour and minute only. The seconds, milliseconds and year of the
	 * computed Date are ignored, so the expected Calendar may carry the current seconds.
	 */
	private static void assertSameMinute(Calendar expected, Date actual) {
		Calendar got = Calendar.getInstance();
		got.setTime(actual);
		assertEquals(expected.get(Calendar.DAY_OF_YEAR), got.get(Calendar.DAY_OF_YEAR));
		assertEquals(expected.get(Calendar.HOUR_OF_DAY), got.get(Calendar.HOUR_OF_DAY));
		assertEquals(expected.get(Calendar.MINUTE), got.get(Calendar.MINUTE));
	}

	@Test
	public void timeSetIsTodayWhenAheadOtherwiseTomorrow() {
		// Ninety minutes ahead is still a future minute, so the Date must fall on that same day
		// and time. If the addition crosses midnight, the expected day is already tomorrow's and
		// still matches.
		Calendar ahead = Calendar.getInstance();
		ahead.add(Calendar.MINUTE, 90);
		assertSameMinute(ahead, TimeUtils.getDateSetTime(ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE)));

		// Ninety minutes back is already past, so the result must be that clock time tomorrow. The
		// expected Calendar is moved on a day only after its hour and minute were passed in.
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MINUTE, -90);
		Date got = TimeUtils.getDateSetTime(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
		past.add(Calendar.DAY_OF_YEAR, 1);
		assertSameMinute(past, got);

		// the current minute counts as past
		Calendar now = Calendar.getInstance();
		got = TimeUtils.getDateSetTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		now.add(Calendar.DAY_OF_YEAR, 1);
		assertSameMinute(now, got);
	}

	@Test
	public void countdownSplitsAndPacksAsHex() {
		// 3,725,500 ms is 1 h, 2 min and 5.5 s. The half second absorbs the milliseconds that pass
		// before the Date is read, so the dropped fraction still leaves 5 seconds.
		DiffTime diff = TimeUtils.getHourMinuteSeconds(new Date(System.currentTimeMillis() + 3725500L));
		assertEquals(1, diff.getHour());
		assertEquals(2, diff.getMinute());
		assertEquals(5, diff.getSeconds());

		// 59,500 ms is under a minute, so hour and minute are 0 and the half second is dropped,
		// giving 59.
		diff = TimeUtils.getHourMinuteSeconds(new Date(System.currentTimeMillis() + 59500L));
		assertEquals(0, diff.getHour());
		assertEquals(0, diff.getMinute());
		assertEquals(59, diff.getSeconds());

		// Each part becomes two lower-case hex digits with its leading zero kept: 10, 5, 30 give
		// "0a", "05", "1e", and 23, 0, 59 give "17", "00", "3b".
		assertEquals("0a051e", TimeUtils.constuctHex(10, 5, 30));
		assertEquals("17003b", TimeUtils.constuctHex(23, 0, 59));
		// Read back in base 16, hour, minute and second sit in successive bytes: 0x0a051e for
		// 10:05:30.
		assertEquals(0x0a051e, Integer.valueOf(TimeUtils.constuctHex(10, 5, 30), 16).intValue());
	}

	static final String SN = "AC00000000000000000R0001";

	/** The parameters screen of a type-2 unit in remote mode, once the cloud's answers are in. */
	private static SmartControlParamActivity openParameters() {
		// A fresh device record goes into ACDataEngine.mControlSingleAc before each build. Every
		// opening therefore starts from the same type-2 device, not one left by an earlier stage
		// or test.
		Device device = new Device();
		device.acsn = SN;
		device.devicetype = "2";
		ACDataEngine.mControlSingleAc = new ControlSingleAc(1, 0, device);
		SmartControlParamActivity param = Robolectric.buildActivity(SmartControlParamActivity.class,
				new Intent().putExtra("acsn", SN)).setup().get();
		// The assertions that follow read the views and the cloud straight after this wait and do
		// not poll. It must last long enough for the screen's cloud replies to arrive.
		TestHosts.settle(2500);
		return param;
	}

	/**
	 * A wrong id gives null from findViewById, and the call on it then throws a
	 * NullPointerException.
	 */
	private static String text(SmartControlParamActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cityAndPm25RepliesAreReadAsTheCloudGivesThem() {
		// Logs in as the number the device is added under. The cloud is reset first so no city
		// from another test remains, and Hefei's air data is set up front for the second stage to
		// read.
		TestHosts.loggedIn("13500000009");
		CloudServer.reset();
		CloudServer.addDevice("13500000009", SN, "1111");
		CloudServer.setCityAir("Hefei", "110", "83");
		// These preferences outlive each activity, so they carry the city and the stored reading
		// from one opening to the next.
		SharedPreferences location = RuntimeEnvironment.getApplication().getSharedPreferences("location",
				Context.MODE_PRIVATE);

		// no city in the cloud and none on the phone: nothing shown, nothing sent
		SmartControlParamActivity param = openParameters();
		assertEquals("", text(param, R.id.city_name));
		assertNull(CloudServer.getCity(SN));

		// no city in the cloud, one on the phone: shown, sent to the cloud, its PM2.5 read up to "μ"
		location.edit().putString("airCity", "Hefei").commit();
		param = openParameters();
		assertEquals("Hefei", text(param, R.id.city_name));
		assertEquals("Hefei", CloudServer.getCity(SN));
		assertEquals("110", text(param, R.id.city_air_aqi));
		assertEquals("83", text(param, R.id.city_air_pm2));

		// the cloud's city wins and is kept on the phone; the reading is stored for the next opening
		CloudServer.setCity(SN, "Chengdu");
		CloudServer.setCityAir("Chengdu", "60", "35");
		param = openParameters();
		// Chengdu replaces the phone's Hefei both on screen and in "airCity". The PM2.5 of 35 goes
		// to "pm_level", which the next stage depends on.
		assertEquals("Chengdu", text(param, R.id.city_name));
		assertEquals("Chengdu", location.getString("airCity", null));
		assertEquals("35", text(param, R.id.city_air_pm2));
		assertEquals("35", location.getString("pm_level", null));

		// a city the cloud has no air data for: the stored reading stays on screen
		CloudServer.setCity(SN, "Qingdao");
		// Qingdao has no air data in CloudServer. The fresh screen can only get 35 and 60 from
		// what the Chengdu opening stored, which is why the stages cannot be reordered.
		param = openParameters();
		assertEquals("Qingdao", text(param, R.id.city_name));
		assertEquals("35", text(param, R.id.city_air_pm2));
		assertEquals("60", text(param, R.id.city_air_aqi));
	}
}
