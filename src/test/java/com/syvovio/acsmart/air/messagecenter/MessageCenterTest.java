/*
 * Tests the message center on the home page, which lists faults and reminders for one unit. In
 * remote mode, with the user logged in, the cloud's faults and reminders fill the panel's list.
 * Deleting a row removes it from the list and from the cloud, and the left button starts a phone
 * call. The second test drives MessageFunction directly, with its timer stopped. It feeds fault
 * JSON through updateData and reminder JSON through loadMsgHandler. It then checks which entries
 * reach the list and which rows the centermessage table keeps, and how repeated faults and
 * reminders are stored.
 */
package com.syvovio.acsmart.air.messagecenter;

import static com.syvovio.acsmart.air.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.HomeAdapter;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.air.widget.HomeWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AcDevice;
import standin.CloudServer;
import standin.XmppAc;

/**
 * The message center: faults and reminders the cloud holds for the device are listed on the
 * home page's panel, deleted or used to call the service; then MessageFunction's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class MessageCenterTest {

	/**
	 * The one unit serial used by the panel test, the JSON builders and stored().
	 */
	static final String SN = "AC00000000000000000M0001";

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows of the centermessage table for the device, as "errType/code". */
	private static List<String> stored(Activity context) {
		List<String> rows = new ArrayList<String>();
		// Opens a new helper on the test's context to read the same database the app writes.
		// Ordering by id gives rows in insertion order, which the string comparisons rely on.
		SQLiteDatabase db = new MySQLiteOpenHelper(context).getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT errType, code FROM centermessage WHERE sn = ? ORDER BY id", new String[] { SN });
		while (cur.moveToNext()) {
			rows.add(cur.getString(0) + "/" + cur.getString(1));
		}
		cur.close();
		db.close();
		return rows;
	}

	@Test
	public void panelListsFaultsAndRemindersDeletesThemAndCalls() throws Exception {
		// Setup order: start the XMPP server, log the user in, give that user an XMPP account,
		// then start the engine manager. Only after that is the cloud reset and filled.
		TestHosts.xmppServer();
		String user = TestHosts.phoneNumber("134");
		TestHosts.loggedIn(user);
		TestHosts.xmppAccount(user, AirApplication.pwd);
		AirApplication.getInstance().initEngineManager(AirApplication.getInstance());
		CloudServer.reset();
		CloudServer.addDevice(user, SN, "1111");
		CloudServer.addFault(SN, "0x534", "0x3");
		CloudServer.addFault(SN, "0x535", "0x4");
		// Three faults and one reminder go in. One fault is skipped, so the list waits for 2
		// faults plus 1 reminder, a count of 3.
		CloudServer.addFault(SN, "0x534", "0x5"); // a code the app skips
		CloudServer.addReminder(SN, "rechildenprotect", "ac0x0551", "1");
		final XmppAc ac = new XmppAc(new AcDevice(SN), CloudServer.DEFAULT_MODEL, "V1.0");
		ac.online();
		try {
			final HomePage home = TestHosts.openHomePage(SN);
			// A hidden cover image means the panel is live in remote mode.
			assertEquals(View.GONE, home.findViewById(R.id.message_disable_image).getVisibility());
			final ListView list = (ListView) home.findViewById(R.id.list_message_center);
			// faults are polled after 5 s, reminders after 17 s
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() == 3;
				}
			});
			// Lets the list finish drawing after the count is reached, before its rows are read.
			TestHosts.settle(200);
			View indoor = list.getAdapter().getView(0, null, list);
			assertEquals(home.getString(R.string.indoor_dev_error), text(indoor, R.id.title));
			// The fault value picks the text from the array: indoor value 0x3 shows item [2], and
			// outdoor value 0x4 shows item [3].
			assertEquals(home.getString(R.string.error_type) + home.getResources().getStringArray(R.array.Msg_Err_Indoor_Str)[2],
					text(indoor, R.id.info));
			View outdoor = list.getAdapter().getView(1, null, list);
			assertEquals(home.getString(R.string.outdoor_dev_error), text(outdoor, R.id.title));
			assertEquals(home.getString(R.string.error_type) + home.getResources().getStringArray(R.array.Msg_Err_Outside_Str)[3],
					text(outdoor, R.id.info));
			View remind = list.getAdapter().getView(2, null, list);
			assertEquals(home.getString(R.string.smartcontrol_child_project), text(remind, R.id.title));
			assertEquals(home.getString(R.string.baby_cheated), text(remind, R.id.info));

			// The outdoor row's left button starts an ACTION_CALL intent with a tel: URI.
			outdoor.findViewById(R.id.button_left).performClick();
			Intent call = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:4000000000", call.getDataString());

			// The right button removes the row from the list at once. The reminder then moves up
			// to row 1 and is deleted the same way.
			outdoor.findViewById(R.id.button_right).performClick();
			assertEquals(2, list.getAdapter().getCount());
			list.getAdapter().getView(1, null, list).findViewById(R.id.button_right).performClick();
			// The cloud is updated asynchronously. Its counts drop from three faults to two, and
			// from one reminder to none.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return CloudServer.faultCount(SN) == 2 && CloudServer.reminderCount(SN) == 0;
				}
			});
			assertEquals(1, list.getAdapter().getCount());
			// Only the indoor fault is left in the table, with its value stored in decimal as "3".
			assertEquals("0x534/3", stored(home).get(0));
			assertEquals(1, stored(home).size());
		} finally {
			// Takes the unit offline and closes the XMPP connection even if an assert failed, so
			// later tests start without a live connection.
			ac.offline();
			XmppConnection.getInstance().closeConnection();
		}
	}

	private static String json(String faults) {
		return "{\"server\":{\"faults\":[" + faults + "]}}";
	}

	/**
	 * Builds a fault with a string id and the given code and value, plus a crdate field.
	 */
	private static String fault(int id, String faultcode, String faultvalue) {
		return "{\"id\":\"" + id + "\",\"accode\":\"" + SN + "\",\"faultcode\":\"" + faultcode + "\",\"faultvalue\":\""
				+ faultvalue + "\",\"crdate\":\"2026-12-14 10:0" + id + ":00\"}";
	}

	/**
	 * Builds a reminder with a numeric id. A null code is written as a JSON null rather than as a
	 * string.
	 */
	private static String remind(int id, String msgtype, String code, String value) {
		return "{\"id\":" + id + ",\"sn\":\"" + SN + "\",\"msgtype\":\"" + msgtype + "\",\"code\":"
				+ (code == null ? "null" : "\"" + code + "\"") + ",\"value\":\"" + value + "\",\"updatetime\":\"t" + id + "\"}";
	}

	/**
	 * Reads the "info" entry of the adapter's item map, which is the text the row shows.
	 */
	private static String info(ListView list, int row) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) list.getAdapter().getItem(row);
		return (String) map.get("info");
	}

	@Test
	public void faultsAreFilteredAndStoredByTypeAndCodeRemindersByType() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		HomeWidget widget = new HomeWidget(activity, null);

		// direct mode: the panel shows its cover and polls nothing
		ACDataEngine.mMode = 0;
		widget.setAdapter(new HomeAdapter(activity), 1);
		new MessageFunction(activity, widget);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.message_disable_image).getVisibility());

		ACDataEngine.mMode = 1;
		Device device = new Device();
		device.acsn = SN;
		// In mode 1 the panel needs a single AC whose device carries SN. closeTimer stops polling
		// right away, so only the data fed in here reaches the list.
		ACDataEngine.mControlSingleAc = new ControlSingleAc(1, 0, device);
		widget.setAdapter(new HomeAdapter(activity), 1);
		MessageFunction mf = new MessageFunction(activity, widget);
		mf.closeTimer();
		ListView list = (ListView) widget.findViewById(R.id.list_message_center);
		String[] indoor = activity.getResources().getStringArray(R.array.Msg_Err_Indoor_Str);
		String[] outdoor = activity.getResources().getStringArray(R.array.Msg_Err_Outside_Str);

		// Six faults go in and four rows come out. 0x534/0x3 shows indoor[2]. 1333/2 shows
		// outdoor[1]. 0x535/0x1e shows the number 30. 1332/48 shows indoor[6]. The code is stored
		// as written and the value in decimal.
		mf.updateData(json(fault(1, "0x534", "0x3") + "," + fault(2, "0x534", "5") + "," + fault(3, "0x536", "1") + ","
				+ fault(4, "1333", "2") + "," + fault(5, "0x535", "0x1e") + "," + fault(6, "1332", "48")));
		// indoor code 5 and type 0x536 are skipped; "1333" is decimal 0x535; a code past the texts shows as its number;
		// indoor 0x30 has its own text
		String fault = activity.getString(R.string.error_type);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(fault + indoor[2], info(list, 0));
		assertEquals(fault + outdoor[1], info(list, 1));
		assertEquals(fault + "30", info(list, 2));
		assertEquals(fault + indoor[6], info(list, 3));
		assertEquals("[0x534/3, 1333/2, 0x535/30, 1332/48]", stored(activity).toString());

		// the same type and code again is no new row
		mf.updateData(json(fault(7, "0x534", "3")));
		assertEquals(4, stored(activity).size());

		// Message 0x1112 carries a reminder reply. Calling handleMessage directly runs it on this
		// thread without waiting. Three reminders add only two stored rows. List rows 4 and 5 show
		// the restrainer and the fresh-air reminders.
		Message m = mf.loadMsgHandler.obtainMessage(0x1112, "{\"server\":[" + remind(10, "restrainer", "ac0x0553", "2") + ","
				+ remind(11, "reautoairfresh", "ac0x0547", "1") + "," + remind(12, "rechildenprotect", null, "1") + "]}");
		mf.loadMsgHandler.handleMessage(m);
		assertEquals(6, stored(activity).size());
		assertEquals(activity.getString(R.string.air_dusty_and_clean2), info(list, 4));
		assertEquals(activity.getString(R.string.air_fresh_auto_open), info(list, 5));

		// a newer reminder of the same type replaces the stored one
		m = mf.loadMsgHandler.obtainMessage(0x1112, "[" + remind(13, "restrainer", "ac0x0553", "0") + "]");
		mf.loadMsgHandler.handleMessage(m);
		assertEquals(6, stored(activity).size());
		assertEquals(activity.getString(R.string.air_dusty_and_clean3), info(list, 5));

		// a repeated fault rewrites its own row, not the other codes of its type
		mf.updateData(json(fault(14, "0x535", "0x2")));
		mf.updateData(json(fault(15, "0x535", "0x2")));
		assertTrue(stored(activity).contains("0x535/30"));
	}
}
