/*
 * Drives voice control two ways. The first test goes end to end: the home page's mic opens a
 * RecognizerDialog, a typed phrase is taken as the recognised speech, and the command reaches an
 * XmppAc, whose codes the test polls. The second test feeds recognition results straight into
 * XunFeiVoiceCloud and records only the message numbers it sends to a Handler. Between phrases it
 * switches power, mode and device type through the static fields whose changes alter the outcome.
 */
package com.syvovio.acsmart.air.voice;

import static com.syvovio.acsmart.air.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.ui.RecognizerDialog;
import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.AcDevice;
import standin.CloudServer;
import standin.XmppAc;

/** Voice control from the title bar's mic, and the rules of XunFeiVoiceCloud's phrase matching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class VoiceJobTest {

	static final String SN = "AC00000000000000000V0001";

	@BeforeClass
	public static void xmppServer() throws Exception {
		TestHosts.xmppServer();
	}

	/**
	 * Blocks in TestHosts.waitFor until the device holds value under code, since the app's command
	 * arrives asynchronously.
	 */
	private static void waitDevice(final AcDevice device, final int code, final int value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return device.get(code) == value;
			}
		});
	}

	/**
	 * Searches depth-first in child order, testing the root itself too. It returns the first view
	 * of the type, or null when there is none, so callers get the dialog's first EditText and
	 * first Button in layout order.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the mic and says (types) the phrase into the recogniser. */
	private void say(Activity home, String phrase) throws Exception {
		home.findViewById(R.id.voice).performClick();
		// Waits until the latest dialog is a showing RecognizerDialog. Another dialog type, or one
		// not yet shown, keeps the wait going.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof RecognizerDialog && d.isShowing();
			}
		});
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The phrase goes into the dialog's first text field and its first button is pressed; this
		// is how a recognition result is produced here.
		find(dialog, EditText.class).setText(phrase);
		find(dialog, Button.class).performClick();
		// Gives the app time to match and send. Callers that expect no change assert straight
		// after this.
		TestHosts.settle(1500);
	}

	@Test
	public void typedPhrasesDriveTheDeviceThroughTheTitleBar() throws Exception {
		final String user = TestHosts.phoneNumber("136");
		TestHosts.loggedIn(user);
		TestHosts.xmppAccount(user, AirApplication.pwd);
		AirApplication.getInstance().initEngineManager(AirApplication.getInstance()); // as the start (BootActivity) does
		CloudServer.reset();
		CloudServer.addDevice(user, SN, "1111");
		CloudServer.setOnline(SN, false); // the row goes online with the device's XMPP presence
		// Both codes are set before online, so the app's first read of the device sees 1 under
		// 0x0001 and 23 under 0x0502. The 23 differs from the 26 asked for later, so the wait can
		// tell the change apart.
		final XmppAc ac = new XmppAc(new AcDevice(SN), CloudServer.DEFAULT_MODEL, "V1.0");
		ac.device.set(0x0001, 1);
		ac.device.set(0x0502, 23);
		ac.online();
		// The finally takes the device offline even when an assertion fails, so its presence does
		// not reach later tests.
		try {
			final HomePage home = TestHosts.openHomePage(SN);
			// Clicking before a listener is attached does nothing, so the test waits for it
			// instead of tapping at once.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return home.findViewById(R.id.voice).hasOnClickListeners();
				}
			});
			TestHosts.settle(1000);

			say(home, "二十六度"); // the first use uploads the phrases first
			assertNotNull(home.getSharedPreferences(home.getPackageName(), 0).getString("xunfei_grammar_id", null));
			waitDevice(ac.device, 0x0502, 26);

			// No wait follows, because nothing should change. Both codes are read right after
			// say's settle and must still be 26 and 1.
			say(home, "打开窗户"); // not a phrase the app knows
			assertEquals(26, ac.device.get(0x0502));
			assertEquals(1, ac.device.get(0x0001));

			say(home, "制热"); // a mode button, checked by the handler before its click
			waitDevice(ac.device, 0x0503, 1);
			say(home, "左右摆动"); // a switch, set on and then off
			waitDevice(ac.device, 0x0505, 1);
			say(home, "关闭左右摆动");
			waitDevice(ac.device, 0x0505, 0);

			// Kept last: the matching test below shows that once the power status is "0", only the
			// power-on phrase is acted on.
			say(home, "关机");
			waitDevice(ac.device, 0x0001, 0);
		} finally {
			ac.offline();
		}
	}

	/**
	 * Message numbers received by the handler, in order. The list is cleared between stages so
	 * each assertion covers only its own phrases.
	 */
	private final List<Integer> sent = new ArrayList<Integer>();

	/**
	 * Passes one result with the given confidence as the last result. It then runs the main looper
	 * so any posted message is in sent before the caller asserts.
	 */
	private void hear(XunFeiVoiceCloud voice, String text, int confidence) {
		voice.onResults(new ArrayList<RecognizerResult>(Arrays.asList(new RecognizerResult(text, confidence))), true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void phraseMatchingFollowsPowerModeAndDeviceType() {
		// A bare Activity is enough: XunFeiVoiceCloud is built directly, and the state it matches
		// against comes from the static fields set below.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ACDataEngine.mMode = 1;
		Device device = new Device();
		device.acsn = SN;
		ACDataEngine.mControlSingleAc = new ControlSingleAc(1, 0, device);
		ACDataEngine.mControlSingleAc.devicetype = "1";
		ACDataEngine.mStatus.ac0x0001 = "1";
		BasicFunction.modeView = new TextView(activity);
		BasicFunction.modeView.setText("制冷");
		Handler titleHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		};
		XunFeiVoiceCloud voice = new XunFeiVoiceCloud(activity, titleHandler);

		hear(voice, "二十六度", 90);
		hear(voice, "关闭空调", 90);
		hear(voice, "升高五度", 90);
		hear(voice, "打开窗户", 90); // unknown: spoken back, nothing sent
		hear(voice, "二十六度", 20); // too unsure: asked again
		// Of five phrases only the first three send, in order. Confidence 90 is accepted and 20 is
		// not, so the cut-off lies between them.
		assertEquals(Arrays.asList(860, 802, 872), sent);

		sent.clear();
		BasicFunction.modeView.setText("送风");
		hear(voice, "二十六度", 90); // no temperature in fan mode
		hear(voice, "低风", 90);
		// Type "5" blocks the fresh-air phrase in both modes, yet the electric-heat phrase still
		// sends 815 under the same type.
		ACDataEngine.mControlSingleAc.devicetype = "5";
		hear(voice, "空气清新", 90); // this type has no fresh air, in fan mode too
		BasicFunction.modeView.setText("制冷");
		hear(voice, "空气清新", 90);
		hear(voice, "关闭电加热", 90);
		assertEquals(Arrays.asList(820, 815), sent);

		sent.clear();
		ACDataEngine.mStatus.ac0x0001 = "0";
		hear(voice, "二十六度", 90); // off: only power-on phrases
		hear(voice, "打开空调", 90);
		assertEquals(Arrays.asList(801), sent);
	}
}
