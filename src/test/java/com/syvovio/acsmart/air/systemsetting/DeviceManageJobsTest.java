/*
 * Exercises the device management screen, reached from DevList's manage button, against
 * CloudServer and a live XMPP roster. Each test starts with a new user who owns SN1, nicknamed
 * Bedroom, in group Upstairs and SN2 in group Downstairs, with the cached groups cleared. open()
 * waits for DevList's XMPP login before following its intent into DeviceManageActivity. Results
 * are checked three ways: the cloud's owner and group records, the rebuilt adapters of both
 * screens, and the user's roster, since binding adds the device as a contact and unbinding removes
 * it. Fixed settle pauses and waitFor polls cover the asynchronous cloud and XMPP work.
 */
package com.syvovio.acsmart.air.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.zxing.MipcaActivityCapture;
import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.control.webservice.webservice;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.XmppControl;
import com.talvevan.view.DragListView;
import com.talvevan.view.ExpandableListViewAdapter;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Device management: the list, bind (typed or QR), unbind, moving devices between groups. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageJobsTest {

	/**
	 * SN3 starts unowned in the bind tests. A row with no nickname shows the last four characters
	 * of its serial, for example 5678 or 9ABC.
	 */
	static final String SN1 = "AC0000000000000000001234";
	static final String SN2 = "AC0000000000000000005678";
	static final String SN3 = "AC0000000000000000009ABC";

	/** A new account each test. */
	private String user;
	private ActivityController<DevList> devList;
	private DeviceManageActivity manage;

	@BeforeClass
	public static void xmppServer() throws Exception {
		TestHosts.xmppServer();
	}

	@Before
	public void cloud() throws Exception {
		user = TestHosts.phoneNumber("138");
		TestHosts.loggedIn(user);
		// Creates the XMPP account ahead of the app's login, with the app's own XMPP password.
		TestHosts.xmppAccount(user, AirApplication.pwd);
		CloudServer.reset();
		// Clears the static group cache so that groups from an earlier test are not shown.
		AcGroupIConstant.groups = null;
		CloudServer.addDevice(user, SN1, "1111");
		CloudServer.addDevice(user, SN2, "2222");
		webservice cloud = new webservice();
		cloud.modifyDeviceNickname(SN1, "Bedroom");
		// Puts each device in its named group. A device bound later is expected to land in
		// Upstairs.
		cloud.groupSet(SN1, 0, 1, "Upstairs", user);
		cloud.groupSet(SN2, 0, 1, "Downstairs", user);
	}

	/** The device list loads and logs in over XMPP, then its manage button opens device management. */
	private void open() throws Exception {
		devList = Robolectric.buildActivity(DevList.class).setup();
		// Waiting for the login here means every later roster check in the test reads this user's
		// connection.
		waitLoggedIn();
		devList.get().findViewById(R.id.button_list).performClick();
		// The started intent is only recorded, so it is replayed into a newly built
		// DeviceManageActivity.
		Intent intent = shadowOf(devList.get()).getNextStartedActivity();
		manage = Robolectric.buildActivity(DeviceManageActivity.class, intent).setup().get();
		// Gives the screen's cloud fetch time to fill the list before any test reads it.
		TestHosts.settle(300);
	}

	private ListView allList() {
		return (ListView) manage.findViewById(R.id.list);
	}

	/**
	 * Inflates row i afresh from the adapter and reads one TextView, so the result reflects the
	 * adapter's data at call time.
	 */
	private String row(ListView list, int i, int id) {
		View view = list.getAdapter().getView(i, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void typeInAddDialog(String sn, String code) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A null sn leaves the serial field as the QR scan filled it.
		if (sn != null) {
			((EditText) dialog.findViewById(R.id.serial_number)).setText(sn);
		}
		((EditText) dialog.findViewById(R.id.product_name)).setText(code);
		dialog.findViewById(R.id.ok).performClick();
		// Leaves 3000 ms for the bind request and the list refresh.
		TestHosts.settle(3000);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Every wait in this class may take up to 60000 ms.
		TestHosts.waitFor(done, 60000);
	}

	/** The device list's XMPP login of the user is done. */
	private void waitLoggedIn() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				XMPPConnection c = XmppControl.connection;
				// getUser returns the full address, so a prefix match on the user name tells this
				// test's login apart from a connection left over from another user.
				return c != null && c.isAuthenticated() && c.getUser().startsWith(user);
			}
		});
	}

	private static boolean inRoster(String sn) {
		for (RosterEntry entry : XmppControl.connection.getRoster().getEntries()) {
			// Matches roster entries without regard to case, because the serials are uppercase.
			if (entry.getUser().equalsIgnoreCase(sn + "@xmpp.example")) {
				return true;
			}
		}
		return false;
	}

	/** What DevList shows once it is back in front. */
	private String devListTitle(int i) {
		// Cycles DevList through pause and resume, as when it comes back to the front, before
		// reading the row. Returns null when row i does not exist.
		devList.pause().resume();
		ListView list = (ListView) devList.get().findViewById(R.id.listView_dev);
		return list.getAdapter().getCount() > i ? row(list, i, R.id.device) : null;
	}

	@Test
	public void listShowsEveryDeviceByNicknameOrSerialEnd() throws Exception {
		open();
		assertEquals(2, allList().getAdapter().getCount());
		// Row 0 shows SN1's nickname; row 1 has none, so it shows the last four characters of its
		// serial.
		assertEquals("Bedroom", row(allList(), 0, R.id.ac_title));
		assertEquals("5678", row(allList(), 1, R.id.ac_title));
	}

	@Test
	public void bindTypedSerialAndCode() throws Exception {
		CloudServer.addDevice(null, SN3, "3333");
		open();
		manage.findViewById(R.id.add_ac).performClick();
		// The serial is typed in lowercase, yet the owner check and the row title use the
		// uppercase form, so bind must accept either case.
		typeInAddDialog(SN3.toLowerCase(), "3333");

		assertEquals(user, CloudServer.getOwner(SN3));
		// The new device joins Upstairs, the group that already holds the first device.
		assertEquals("Upstairs", CloudServer.getGroupName(SN3));
		assertEquals(3, allList().getAdapter().getCount());
		assertEquals("9ABC", row(allList(), 2, R.id.ac_title));
		// The new device also appears in DevList, as its third row.
		assertEquals("9ABC", devListTitle(2));
		// Binding adds SN3 as a roster contact, but asynchronously, so this polls.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return inRoster(SN3);
			}
		});
	}

	@Test
	public void bindWithSerialFromTheQrScanner() throws Exception {
		CloudServer.addDevice(null, SN3, "3333");
		open();
		manage.findViewById(R.id.add_ac).performClick();
		// The barcode button starts the scanner for a result. The test builds that scanner itself,
		// types SN3 into the form's first child, presses the second child and hands the result
		// back to manage.
		ShadowDialog.getLatestDialog().findViewById(R.id.barcode).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(manage).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
		Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(SN3);
		form.getChildAt(1).performClick();
		shadowOf(manage).receiveResult(scan.intent, shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());

		// Only the code is typed now, so the serial must come from the scan result.
		typeInAddDialog(null, "3333");

		assertEquals(user, CloudServer.getOwner(SN3));
		assertEquals(3, allList().getAdapter().getCount());
	}

	@Test
	public void bindRefusalsGiveTheirMessages() throws Exception {
		CloudServer.addDevice(null, SN3, "3333");
		String other = "AC0000000000000000007777";
		// A second serial, already owned by another phone number and kept in that number's own
		// group.
		CloudServer.addDevice("13900000009", other, "7777");
		new webservice().groupSet(other, 0, 1, "Theirs", "13900000009");
		open();

		manage.findViewById(R.id.add_ac).performClick();
		// A wrong code must give the error toast and leave SN3 unowned.
		typeInAddDialog(SN3, "0000");
		assertEquals(manage.getString(R.string.devicemanagebuttonclicklistener_regopt_err),
				ShadowToast.getTextOfLatestToast());
		assertNull(CloudServer.getOwner(SN3));

		manage.findViewById(R.id.add_ac).performClick();
		// The right code for someone else's device must give the already-bound toast, keep the
		// owner and add no row.
		typeInAddDialog(other, "7777");
		assertEquals(manage.getString(R.string.devicemanagebuttonclicklistener_regopt_yetbind),
				ShadowToast.getTextOfLatestToast());
		assertEquals("13900000009", CloudServer.getOwner(other));
		assertEquals(2, allList().getAdapter().getCount());
	}

	@Test
	public void longPressAndConfirmUnbinds() throws Exception {
		open();
		XmppControl.addFriend(SN1); // as its binding did
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return inRoster(SN1);
			}
		});
		// Long-press row 0 and confirm with the positive button. The unbind must clear the cloud
		// owner, remove the row from both lists and drop the roster contact.
		allList().getOnItemLongClickListener().onItemLongClick(allList(), null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHosts.settle(2000);

		assertNull(CloudServer.getOwner(SN1));
		assertEquals(1, allList().getAdapter().getCount());
		assertEquals("5678", row(allList(), 0, R.id.ac_title));
		assertEquals("5678", devListTitle(0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !inRoster(SN1);
			}
		});
	}

	@Test
	public void rowDeleteButtonUnbinds() throws Exception {
		open();
		// The second image button in SN2's row unbinds straight away, with no confirm step, as the
		// owner check below shows.
		allList().getAdapter().getView(1, null, allList()).findViewById(R.id.ac_move_image2).performClick();
		TestHosts.settle(2000);

		assertNull(CloudServer.getOwner(SN2));
		assertEquals(1, allList().getAdapter().getCount());
		assertEquals("Bedroom", row(allList(), 0, R.id.ac_title));
	}

	/** The groups tab, both groups open and laid out. */
	private DragListView groupsTab() {
		manage.findViewById(R.id.ac_manage).performClick();
		DragListView list = (DragListView) ((ViewGroup) manage.findViewById(R.id.fl_main_list)).getChildAt(0);
		// Expands every group so that children get rows, then settles and signals window focus, so
		// the rows have positions before middle reads them.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			list.expandGroup(i);
		}
		TestHosts.settle(200);
		manage.onWindowFocusChanged(true);
		return list;
	}

	private void touch(DragListView list, int action, int y) {
		// A touch at x 10 and the given y, with the down time and event time both set to now; the
		// event is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				action, 10, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private int middle(DragListView list, int position) {
		// Turns an adapter position into a child index by subtracting the first visible position,
		// then takes the row's vertical midpoint. For example, a row spanning 40 to 80 gives 60.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return (row.getTop() + row.getBottom()) / 2;
	}

	@Test
	public void dragOntoAnotherGroupMovesTheDevice() throws Exception {
		open();
		DragListView list = groupsTab();
		// rows: Upstairs, Bedroom, Downstairs, 5678
		int from = middle(list, 1);
		// Dropping Bedroom, at flat position 1, onto the Downstairs header at position 2 moves SN1
		// into Downstairs.
		int to = middle(list, 2);
		touch(list, MotionEvent.ACTION_DOWN, from);
		touch(list, MotionEvent.ACTION_MOVE, to);
		touch(list, MotionEvent.ACTION_UP, to);
		TestHosts.settle(1500);

		assertEquals("Downstairs", CloudServer.getGroupName(SN1));
		ExpandableListViewAdapter shown = (ExpandableListViewAdapter) list.getExpandableListAdapter();
		// Upstairs is now empty and no longer shown, which leaves one group holding both devices.
		assertEquals(1, shown.getGroupCount());
		assertEquals(2, shown.getChildrenCount(0));
		devList.pause().resume();
		ListView rows = (ListView) devList.get().findViewById(R.id.listView_dev);
		// DevList shows the group name in parentheses in row 0.
		assertEquals("(Downstairs)", row(rows, 0, R.id.ac_groupname));
	}

	@Test
	public void dragOntoTheCreateZoneMakesANamedGroup() throws Exception {
		open();
		DragListView list = groupsTab();
		int from = middle(list, 3);
		// A point 10 px below the top of the create zone.
		int zone = manage.findViewById(R.id.relative).getTop() + 10;
		touch(list, MotionEvent.ACTION_DOWN, from);
		touch(list, MotionEvent.ACTION_MOVE, zone);
		// Moving into the zone opens the new-group dialog while the finger is still down. The
		// dialog is filled and confirmed before the up event completes the drop.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.add_acgroup)).setText("Garage");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		touch(list, MotionEvent.ACTION_UP, zone);
		TestHosts.settle(1500);

		assertEquals("Garage", CloudServer.getGroupName(SN2));
		assertEquals(manage.getString(R.string.newing_success), ShadowToast.getTextOfLatestToast());
		ExpandableListViewAdapter shown = (ExpandableListViewAdapter) list.getExpandableListAdapter();
		// Two groups remain: the new Garage, holding SN2, and Upstairs, holding SN1.
		assertEquals(2, shown.getGroupCount());
	}
}
