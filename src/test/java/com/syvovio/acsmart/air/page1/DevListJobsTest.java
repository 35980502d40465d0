/*
 * Tests the remote device list after login. Devices are registered in CloudServer, and their
 * nicknames and groups are set through the webservice client. DevList is then opened and the test
 * waits until the cloud's group reply or a failure toast arrives. The rows must show only the
 * logged-in user's devices, with their nicknames and groups. A long press renames a device on the
 * row, in the cloud and in the group cache.
 */
package com.syvovio.acsmart.air.page1;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.control.webservice.webservice;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The remote device list after login, renaming a device with a long press. */
@RunWith(RobolectricTestRunner.class)
public class DevListJobsTest {

	static final String USER = "13800000001";
	static final String SN1 = "AC0000000000000000001234";
	static final String SN2 = "AC0000000000000000005678";

	/**
	 * Every test starts logged in, with an empty cloud and no groups. open() waits for groups to
	 * become non-null, so a value left over from an earlier test would end its wait early.
	 */
	@Before
	public void cloud() {
		TestHosts.loggedIn(USER);
		CloudServer.reset();
		AcGroupIConstant.groups = null;
	}

	/**
	 * Allows up to 20 seconds for the cloud's replies.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		TestHosts.waitFor(done, 20000);
	}

	/** Opens the list and waits for the cloud's answers: the groups, or the list's failure. */
	private ListView open() throws Exception {
		// The wait ends on either path: the groups arriving means the list loaded, and a toast
		// means it failed.
		DevList activity = Robolectric.buildActivity(DevList.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AcGroupIConstant.groups != null || ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return (ListView) activity.findViewById(R.id.listView_dev);
	}

	private String shown(ListView list, int row, int id) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsTheUsersDevicesWithNamesAndGroups() throws Exception {
		CloudServer.addDevice(USER, SN1, "1111");
		CloudServer.addDevice(USER, SN2, "2222");
		// A device of another user, which must not appear: the list count stays 2.
		CloudServer.addDevice("13900000009", "AC0000000000000000009999", "3333");
		webservice cloud = new webservice();
		cloud.modifyDeviceNickname(SN1, "Bedroom");
		// Puts SN1 in the group "Upstairs". Its row shows the group name in brackets, and the row
		// of a device with no group shows an empty string.
		cloud.groupSet(SN1, 0, 1, "Upstairs", USER);

		ListView list = open();

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bedroom", shown(list, 0, R.id.device));
		assertEquals("(Upstairs)", shown(list, 0, R.id.ac_groupname));
		// A device without a nickname shows the last four characters of its serial.
		assertEquals("5678", shown(list, 1, R.id.device));
		assertEquals("", shown(list, 1, R.id.ac_groupname));
	}

	@Test
	public void aUserWithNoDeviceGetsTheListsMessage() throws Exception {
		// The only device belongs to someone else, so the list is empty and the
		// request_remote_failed toast appears.
		CloudServer.addDevice("13900000009", SN1, "1111");

		ListView list = open();

		assertEquals(0, list.getAdapter().getCount());
		assertEquals(list.getContext().getString(R.string.request_remote_failed),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressRenamesTheDeviceOnTheRowAndInTheCloud() throws Exception {
		CloudServer.addDevice(USER, SN1, "1111");
		new webservice().groupSet(SN1, 0, 1, "Upstairs", USER);
		ListView list = open();
		assertEquals("1234", shown(list, 0, R.id.device));

		// Calls the long-click listener directly for row 0, passing null as the view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.new_name)).setText("Kitchen");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() { // the cloud's answer renames the device in the groups last
			public Boolean call() {
				return "Kitchen".equals(AcGroupIConstant.groups.server.get(0).sns.get(0).get(1));
			}
		});

		// The new name is checked in three places: the row, the cloud and the group cache.
		assertEquals("Kitchen", shown(list, 0, R.id.device));
		assertEquals("Kitchen", CloudServer.getNickname(SN1));
		assertEquals("Kitchen", AcGroupIConstant.groups.server.get(0).sns.get(0).get(1));
	}
}
