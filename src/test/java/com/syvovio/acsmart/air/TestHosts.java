/*
 * Prepares, under Robolectric, what the app needs from the phone and from the outside world: the
 * connected network, the installed and bindable account app, a logged-in user and XMPP accounts.
 * It also drives the app's screens from the device list to the settings. All timing goes through
 * settle, which moves the main looper and real time forward together in 50 ms steps. waitFor polls
 * a condition through settle until the condition holds or the time runs out.
 */
package com.syvovio.acsmart.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.DevListAdapter;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.chuser.common.NetConstant;
import com.syvovio.ippservice.IppCoreService;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.AcDevice;
import standin.AccountCenter;
import standin.AiipAc;
import standin.CloudServer;
import standin.XmppAc;

/**
 * Android's part for the tests and the start: the network the phone is on, and the account-center
 * app (installed and bound).
 */
public class TestHosts {

	/** Wi-Fi connected to the given SSID (quotes added, as Android reports it). */
	public static void wifi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi must report enabled; then the SSID goes on a connection info that the WifiManager
		// returns.
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		// This makes ConnectivityManager, and not only WifiManager, report Wi-Fi as connected and
		// active.
		network(ConnectivityManager.TYPE_WIFI, true);
	}

	/** An ordinary Wi-Fi network: the app works remotely. */
	public static void homeWifi() {
		wifi("HomeNet");
	}

	/** The unit's own hotspot: 24 characters with the quotes. */
	public static void hotspotWifi() {
		wifi("AC-HOTSPOT-0123456789A");
	}

	public static void network(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are the detailed state, the type, subtype 0, available, and the state;
		// both states follow connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(type, info);
		// A disconnected network is recorded for its type but never made active, so whatever
		// network was active stays active.
		if (connected) {
			shadowOf(cm).setActiveNetworkInfo(info);
		}
	}

	/**
	 * Lets ms pass on both clocks: the main looper's (Robolectric's, for handlers and timers)
	 * and the real one (for the app's threads talking to the stand-ins).
	 */
	public static void settle(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Steps are 50 ms and round up: 120 ms gives three steps, 150 ms in all.
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// The interrupt flag is restored, and settling stops early.
				Thread.currentThread().interrupt();
				return;
			}
			// Each step sleeps in real time and then runs the main-looper tasks due within the
			// next 50 ms of the looper's clock. Work that the app's threads post during the sleep
			// therefore runs in the same step.
			looper.idleFor(Duration.ofMillis(50));
		}
	}

	/** Taps the view at x (from its left edge) the way a finger's touch reaches it. */
	public static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		// Down and up are sent at height 5, 50 ms apart in event time, and dispatched directly to
		// the view. The settle that follows lets posted click work run.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
		settle(100);
	}

	public static void tap(View view) {
		tap(view, view.getWidth() / 2f);
	}

	/**
	 * The account-center app installed (CHInit.checkService looks for its package), and binding to
	 * it (action and package, as CHInit and UserUnit bind) reaching a fresh stand-in. The phone also
	 * gets its ANDROID_ID, which Robolectric leaves unset and CHConfig needs as the device code.
	 */
	public static AccountCenter installAccountCenter() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		PackageInfo info = new PackageInfo();
		info.packageName = NetConstant.APK_PATH;
		// Makes the package manager report the package as installed.
		shadowOf(app.getPackageManager()).installPackage(info);
		AccountCenter center = new AccountCenter();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(NetConstant.BIND_ACTION).setPackage(NetConstant.APK_PATH),
				new ComponentName(NetConstant.APK_PATH, AccountCenter.class.getName()), center);
		return center;
	}

	/** A new 11-digit phone number for an account: the prefix, then the last eight digits of the time. */
	public static String phoneNumber(String prefix) {
		// The last eight digits keep their leading zeros: milliseconds ending in 00000345 give the
		// prefix followed by "00000345". An 11-digit result needs a three-digit prefix, such as
		// "138".
		return String.format(prefix + "%08d", System.currentTimeMillis() % 100000000L);
	}

	/**
	 * What a successful login leaves (RemoteLogin): remote mode, the data engine, the account's user
	 * name as cloud user id; the cloud stand-in is running.
	 */
	public static void loggedIn(String user) {
		CloudServer.start();
		ACDataEngine.mMode = 1;
		// The engine is built only while ACDataEngine.mApp is still null, so repeated calls reuse
		// it.
		if (ACDataEngine.mApp == null) {
			new ACDataEngine();
		}
		AirApplication.userName = user;
		AirApplication.pwd = "demo";
		ACDataEngine.mUserName = user;
		ACDataEngine.mUserID = user;
	}

	/** The stand-in XMPP server (prosody) running on 127.0.0.1:5222; stubs/prosody/start.sh does nothing when it is. */
	public static void xmppServer() throws Exception {
		// Runs the script with the test's own console, waits for it, and fails the test on a
		// nonzero exit.
		assertTrue(new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start().waitFor() == 0);
	}

	/** A client connected to the stand-in server's service, configured as the app's own connection. */
	public static XMPPTCPConnection xmppClient() throws Exception {
		// Connects to host xmpp-server.example on port 5222 with service name tt.com, without TLS.
		ConnectionConfiguration config = new ConnectionConfiguration("xmpp-server.example", 5222, "tt.com");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPTCPConnection c = new XMPPTCPConnection(config);
		c.connect();
		return c;
	}

	/** The user's XMPP account on the stand-in server, as signing up in the app leaves it. */
	public static void xmppAccount(String user, String password) throws Exception {
		XMPPTCPConnection c = xmppClient();
		AccountManager.getInstance(c).createAccount(user, password);
		// The client disconnects once the account exists, so no connection stays open.
		c.disconnect();
	}

	/**
	 * Opens the logged-in user's device list and, once the app's XMPP login has the unit of the
	 * first row online as a contact, taps that row and opens the home page the unit's answer starts.
	 */
	public static HomePage openHomePage(String sn) throws Exception {
		final DevList devList = Robolectric.buildActivity(DevList.class).setup().get();
		final String jid = sn.toLowerCase() + "@xmpp.example";
		final String online = devList.getString(R.string.online);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				XMPPTCPConnection c = XmppControl.connection;
				// The condition holds only when the app's own XMPP connection is logged in as the
				// current user, the unit's presence is available in its roster, and the device
				// list's first row shows the online text.
				return c != null && c.isAuthenticated() && c.getUser().startsWith(ACDataEngine.mUserName + "@")
						&& c.getRoster().getPresence(jid).isAvailable() && DevListAdapter.data != null && DevListAdapter.data.size() > 0
						&& online.equals(DevListAdapter.data.get(0).get("online").toString());
			}
		});
		return openRow(devList, 0);
	}

	/** Taps a row of the device list and opens the home page it starts. */
	public static HomePage openRow(final DevList devList, int row) throws Exception {
		ListView list = (ListView) devList.findViewById(R.id.listView_dev);
		// Calls the list's click listener directly with a null view, and with position and id both
		// equal to row; no touch is simulated.
		list.getOnItemClickListener().onItemClick(list, null, row, row);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place for getNextStartedActivity below to take.
				return shadowOf(devList).peekNextStartedActivity() != null;
			}
		});
		return Robolectric.buildActivity(HomePage.class, shadowOf(devList).getNextStartedActivity()).setup().get();
	}

	/** Taps a row of the home page's settings menu. */
	public static void menu(HomePage page, int position) {
		ListView list = (ListView) page.findViewById(R.id.list_system_setting);
		list.getOnItemClickListener().onItemClick(list, null, position, position);
		// Gives the click's posted work 200 ms to run.
		settle(200);
	}

	/** Taps a row of the home page's settings menu and opens the screen it starts. */
	public static <T extends Activity> T openSetting(HomePage page, int position, Class<T> screen) {
		menu(page, position);
		Intent next = shadowOf(page).getNextStartedActivity();
		// Fails at once if the menu row started a different screen than the one expected.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, next).setup().get();
		settle(1000);
		return activity;
	}

	public static View row(ListView list, int position) {
		// ListView children cover only the visible rows: position 7 with 5 first visible is child
		// 2, and a row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Waits, letting time pass on both clocks, until done holds; fails after ms. */
	public static void waitFor(Callable<Boolean> done, int ms) throws Exception {
		// The condition is checked before each 100 ms settle, so 40000 ms allows 400 rounds. The
		// final assert calls done once more, so a condition met during the last settle still
		// passes.
		for (int t = 0; t < ms && !done.call(); t += 100) {
			settle(100);
		}
		assertTrue(done.call());
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(done, 40000);
	}

	/**
	 * The stand-ins of the start. On the unit's hotspot: the air conditioner on the LAN and the
	 * app's IPP core service bound. Otherwise: the cloud, the account center, and the XMPP half of an
	 * air conditioner bound to the account 13800000000 / 123456 (prosody runs: stubs/prosody/start.sh).
	 */
	public static void startStandIns(boolean hotspot) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// One unit, serial AC0000000001, serves both networks.
		AcDevice device = new AcDevice("AC0000000001");
		if (hotspot) {
			new AiipAc(device).start();
			// setupService runs onCreate, which starts the core with its listener before anything
			// binds.
			IppCoreService core = Robolectric.setupService(IppCoreService.class);
			// Any bind with this explicit intent gets the service's IppCoreBinder, the same object
			// that onBind returns.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IppCoreService.class),
					new ComponentName(app, IppCoreService.class), core.onBind(null));
		} else {
			CloudServer.start();
			// The same number and password go to the account app and to the cloud. In the cloud
			// the unit is registered to that account before its XMPP half goes online.
			installAccountCenter().addAccount("13800000000", "123456");
			CloudServer.addDevice("13800000000", device.sn, "123456");
			new XmppAc(device, CloudServer.DEFAULT_MODEL, "V1.0").online();
		}
	}
}
