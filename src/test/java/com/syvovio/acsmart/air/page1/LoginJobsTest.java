/*
 * Checks RemoteLogin against a local account center. setUp installs the center, starts the engine
 * manager and adds one account. launch, submit and assertOpensDevList are static so
 * RegisterJobTest can reuse them. submit returns the latest toast text, so each validation message
 * can be compared directly.
 */
package com.syvovio.acsmart.air.page1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountCenter;

/** Login on RemoteLogin through the account center. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * The only account added in setUp; assertOpensDevList expects AirApplication.userName to equal
	 * it.
	 */
	static final String PHONE = "13800138000";

	AccountCenter center;

	@Before
	public void setUp() {
		center = TestHosts.installAccountCenter();
		AirApplication.getInstance().initEngineManager(RuntimeEnvironment.getApplication());
		center.addAccount(PHONE, "secret1");
	}

	/**
	 * setup() runs the activity through create, start and resume; the settle lets startup work
	 * such as saved-login handling run.
	 */
	static RemoteLogin launch() {
		RemoteLogin login = Robolectric.buildActivity(RemoteLogin.class).setup().get();
		TestHosts.settle(300);
		return login;
	}

	/** Fills the form, presses the login button and gives the answer time to come back. */
	static String submit(RemoteLogin login, String user, String pwd) {
		((EditText) login.findViewById(R.id.editText_login_user)).setText(user);
		((EditText) login.findViewById(R.id.editText_login_pwd)).setText(pwd);
		// The 600 ms settle gives the account center time to answer. The toast returned is the
		// latest one overall, so an attempt that shows none returns an earlier message.
		login.findViewById(R.id.button_submit).performClick();
		TestHosts.settle(600);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Three checks: DevList was started, the application's user name is PHONE, and the login
	 * screen finished itself.
	 */
	static void assertOpensDevList(RemoteLogin login) {
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(DevList.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, AirApplication.userName);
		assertTrue(login.isFinishing());
	}

	@Test
	public void rightPairOpensTheDeviceListAsThatUser() {
		RemoteLogin login = launch();
		submit(login, PHONE, "secret1");
		assertOpensDevList(login);
	}

	@Test
	public void rememberedPasswordAndAutoLoginSubmitOnTheNextLaunch() {
		RemoteLogin first = launch();
		((CheckBox) first.findViewById(R.id.checkBox_keeppwd)).setChecked(true);
		((CheckBox) first.findViewById(R.id.CheckBox_autologin)).setChecked(true);
		submit(first, PHONE, "secret1");
		assertOpensDevList(first);

		// Cleared so the next assertOpensDevList proves the second launch logged in again by
		// itself.
		AirApplication.userName = null;
		RemoteLogin next = launch();
		assertEquals(PHONE, ((EditText) next.findViewById(R.id.editText_login_user)).getText().toString());
		assertEquals("secret1", ((EditText) next.findViewById(R.id.editText_login_pwd)).getText().toString());
		// With auto login on, the second launch submits without a click; 1500 ms gives it time to
		// finish.
		TestHosts.settle(1500);
		assertOpensDevList(next);
	}

	@Test
	public void eachWrongInputShowsItsOwnMessage() {
		RemoteLogin login = launch();
		// Order of checks: empty user, a 5-digit number, empty password, wrong password, unknown
		// number. None of them may start another activity.
		assertEquals(login.getString(R.string.check_id), submit(login, "", "secret1"));
		assertEquals(login.getString(R.string.phone_num_illegal), submit(login, "12345", "secret1"));
		assertEquals(login.getString(R.string.check_psw), submit(login, PHONE, ""));
		assertEquals(login.getString(R.string.user_psw_error), submit(login, PHONE, "wrong12"));
		assertEquals(login.getString(R.string.user_not_exist), submit(login, "13900139000", "secret1"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
