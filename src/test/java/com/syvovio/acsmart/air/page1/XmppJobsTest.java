/*
 * Drives the device list over a live XMPP connection with two simulated units per test, ac1 and
 * ac2. setUp creates a fresh user and registers both serials with CloudServer as offline, then
 * brings only ac1 online. tearDown takes both units down and closes the shared XmppConnection, so
 * the next test's login starts clean. Tests open DevList and then poll DevListAdapter.data through
 * waitOnline until a row's online text matches, because presence and status replies arrive
 * asynchronously.
 */
package com.syvovio.acsmart.air.page1;

import static com.syvovio.acsmart.air.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.air.util.XmppControl;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AcDevice;
import standin.CloudServer;
import standin.XmppAc;

/**
 * Over XMPP (prosody and the air conditioner stand-in): online state in the device list from the devices' presence,
 * opening a device, the row's online low-power button.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppJobsTest {

	/**
	 * These serials name both the cloud records and the units' XMPP identities. Row 0 of the list
	 * is SN1 and row 1 is SN2, as the row checks below rely on.
	 */
	static final String SN1 = "AC00000000000000000X0001";
	static final String SN2 = "AC00000000000000000X0002";

	private String user;
	private XmppAc ac1;
	private XmppAc ac2;
	private DevList devList;
	private ListView list;

	@BeforeClass
	public static void xmppServer() throws Exception {
		TestHosts.xmppServer();
	}

	@Before
	public void setUp() throws Exception {
		// a new user each time: the app's first login registers its XMPP account
		user = TestHosts.phoneNumber("139");
		TestHosts.loggedIn(user);
		CloudServer.reset();
		CloudServer.addDevice(user, SN1, "1111");
		CloudServer.addDevice(user, SN2, "2222");
		// Both devices start offline in the cloud, so any row that turns online must do so because
		// the unit answered over XMPP.
		CloudServer.setOnline(SN1, false);
		CloudServer.setOnline(SN2, false);
		ac1 = new XmppAc(new AcDevice(SN1), CloudServer.DEFAULT_MODEL, "V1.0");
		ac2 = new XmppAc(new AcDevice(SN2), CloudServer.DEFAULT_MODEL, "V1.0");
		// Only ac1 is online by default; a test that needs ac2 brings it up itself.
		ac1.online();
	}

	@After
	public void tearDown() {
		ac1.offline();
		ac2.offline();
		XmppConnection.getInstance().closeConnection(); // the next test logs in as another user
	}

	private void openList() {
		devList = Robolectric.buildActivity(DevList.class).setup().get();
		list = (ListView) devList.findViewById(R.id.listView_dev);
	}

	/**
	 * Returns the row's online entry as text, or an empty string while the adapter has fewer rows.
	 * This way an early poll just fails the check instead of throwing.
	 */
	private String online(int row) {
		return DevListAdapter.data.size() > row ? DevListAdapter.data.get(row).get("online").toString() : "";
	}

	private void waitOnline(final int row, final boolean on) throws Exception {
		// Compares against the same localized online or offline string the adapter stores, and
		// keeps polling until the two match.
		final String text = devList.getString(on ? R.string.online : R.string.offline);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(online(row));
			}
		});
	}

	@Test
	public void rowsFollowTheDevicesPresence() throws Exception {
		ac2.online();
		openList();
		assertEquals(2, list.getAdapter().getCount());
		waitOnline(0, true);
		waitOnline(1, true);
		// the first exchange made each device a contact of the user: its presence now reaches the app
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the roster reports SN2's lowercased address as available. Only after
				// that is ac2 going offline seen by the app as a presence change.
				return XmppControl.connection.getRoster().getPresence(SN2.toLowerCase() + "@xmpp.example").isAvailable();
			}
		});

		ac2.offline();
		waitOnline(1, false);
		// Row 0 stays online while row 1 flips, which shows that each row follows its own unit.
		assertEquals(devList.getString(R.string.online), online(0));
		ac2.online();
		waitOnline(1, true);
	}

	@Test
	public void tappingAnOnlineRowOpensHomePageWithItsStatus() throws Exception {
		// Sets a value on ac1's device before the list opens. The status that HomePage receives
		// must then carry it as ac0x0502 "23".
		ac1.device.set(0x0502, 23);
		openList();
		waitOnline(0, true);

		// Row 1 is ac2, which was never brought online. Tapping it must give the cannot-control
		// toast and start nothing.
		list.getOnItemClickListener().onItemClick(list, null, 1, 1);
		assertEquals(devList.getString(R.string.ac_offline_cannot_control), ShadowToast.getTextOfLatestToast());

		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(devList).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(devList).getNextStartedActivity();
		assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
		// ACDataEngine.mStatus is static state shared with the app; the status loaded for the
		// tapped row must name SN1 as its sender.
		assertEquals(SN1, ACDataEngine.mStatus.from);
		assertEquals("23", ACDataEngine.mStatus.ac0x0502);
	}

	@Test
	public void aDeviceThatDoesNotAnswerGetsTheFailureMessageAndTurnsOffline() throws Exception {
		CloudServer.setOnline(SN2, true); // the cloud still lists it online, the unit itself is away
		// a user whose XMPP account exists from an earlier session: the login keeps the cloud's online state
		XMPPTCPConnection c = new XMPPTCPConnection(new ConnectionConfiguration("xmpp-server.example", 5222, "tt.com"));
		// Connects, registers and disconnects, so only the account is left behind; the app then
		// logs in on its own connection.
		c.connect();
		AccountManager.getInstance(c).createAccount(user, "demo");
		c.disconnect();
		openList();
		waitOnline(1, true);

		// Row 1 asks ac2 for its status, but no unit answers. The app must show the load failure
		// toast, mark the row offline and open no activity.
		list.getOnItemClickListener().onItemClick(list, null, 1, 1);
		final String failed = devList.getString(R.string.load_dev_status_failed);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return failed.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(devList.getString(R.string.offline), online(1));
		assertNull(shadowOf(devList).getNextStartedActivity());
	}

	@Test
	public void lowPowerButtonSendsItsOrderAndTheRowFollows() throws Exception {
		openList();
		waitOnline(0, true);
		// The onlinenet flag starts false for this unit.
		assertEquals("false", DevListAdapter.data.get(0).get("onlinenet").toString());

		// Builds a new row view from the adapter so that its button carries row 0's click
		// listener.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.ac_online_image_net).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "true".equals(DevListAdapter.data.get(0).get("onlinenet").toString());
			}
		});
		// The order must reach ac1 as the value 1 under 0x052A, and this is checked only after the
		// row's flag has turned true.
		assertEquals(1, ac1.device.get(0x052A));
	}
}
