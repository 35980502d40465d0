/*
 * Exercises account creation and password recovery against the AccountCenter that TestHosts
 * installs. It goes through two routes: RegisterActivity with RemoteLogin's find-password dialog,
 * and the account center's LoginDialog, RegDialog and RetrievePasswordDialog. Codes and new
 * passwords are read back from the SMS the center keeps for each phone, so a test requests a code
 * before typing it. Results are checked from the latest toast, the dialog on top, the center's
 * session, or a login through LoginJobsTest's helpers.
 */
package com.syvovio.acsmart.air.page1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.syvovio.acsmart.air.TestHosts;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.chuser.user.LoginDialog;
import com.syvovio.chuser.user.RegDialog;
import com.syvovio.chuser.user.RetrievePasswordDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountCenter;

/** Register (RegisterActivity) and forgot password (RemoteLogin's dialog). */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	/**
	 * Phone for the new account; 13900139000 serves as a second, distinct number.
	 */
	static final String PHONE = "13800138000";

	/**
	 * Set in each setUp from TestHosts.installAccountCenter; tests add accounts to it and read its
	 * SMS and session.
	 */
	AccountCenter center;

	@Before
	public void setUp() {
		center = TestHosts.installAccountCenter();
		AirApplication.getInstance().initEngineManager(RuntimeEnvironment.getApplication());
	}

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The last SMS the account center sent to the phone, digits only. */
	String lastSmsDigits(String phone) {
		List<String> sms = center.smsTo(phone);
		// Removes every non-digit, so "code 482913." yields "482913"; the phone must have at least
		// one SMS, or get throws.
		return sms.get(sms.size() - 1).replaceAll("\\D", "");
	}

	/**
	 * Clicks, waits 600 ms for the request and reply, and returns the latest toast text, which may
	 * be left over from an earlier press if no new one came.
	 */
	String press(RegisterActivity reg, int id) {
		reg.findViewById(id).performClick();
		TestHosts.settle(600);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Fills every field of the form; the name is fixed, so only the phone, the code and the two
	 * passwords vary.
	 */
	void fill(RegisterActivity reg, String phone, String code, String pwd, String pwd2) {
		type(reg, R.id.reg_edit_uphone, phone);
		type(reg, R.id.reg_edit_sms_note, code);
		type(reg, R.id.reg_edit_uxingming, "Li Lei");
		type(reg, R.id.reg_edit_upwd, pwd);
		type(reg, R.id.reg_edit_upwd2, pwd2);
	}

	@Test
	public void registerWithTheSmsCodeThenTheAccountLogsIn() {
		RemoteLogin login = LoginJobsTest.launch();
		login.findViewById(R.id.button_reg).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

		type(reg, R.id.reg_edit_uphone, PHONE);
		// The code is requested first, so the center sends the SMS whose digits are then typed in
		// as the code.
		assertEquals(reg.getString(R.string.get_veri_code_yes), press(reg, R.id.reg_get_sms_note));
		fill(reg, PHONE, lastSmsDigits(PHONE), "secret1", "secret1");
		assertEquals(reg.getString(R.string.register_success), press(reg, R.id.ok));
		// A successful registration finishes the activity.
		assertTrue(reg.isFinishing());

		// The new password must log in from the same RemoteLogin that opened the registration.
		LoginJobsTest.submit(login, PHONE, "secret1");
		LoginJobsTest.assertOpensDevList(login);
	}

	@Test
	public void registerChecksTheFormAndTheCode() {
		// This second account exists so the last case can hit the already-registered error.
		center.addAccount("13900139000", "secret1");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each fill breaks one rule in turn: differing passwords, a three-character password, a
		// two-digit code, a code never issued, a wrong code, then a phone already registered.
		fill(reg, PHONE, "123456", "secret1", "secret2");
		assertEquals(reg.getString(R.string.twice_psw_differ), press(reg, R.id.ok));
		fill(reg, PHONE, "123456", "abc", "abc");
		assertEquals(reg.getString(R.string.password_min_lenth), press(reg, R.id.ok));
		fill(reg, PHONE, "12", "secret1", "secret1");
		assertEquals(reg.getString(R.string.input_veri_code), press(reg, R.id.ok));
		fill(reg, PHONE, "123456", "secret1", "secret1");
		assertEquals(reg.getString(R.string.msg_vericode_not_found), press(reg, R.id.ok));
		press(reg, R.id.reg_get_sms_note);
		// Picks a code sure to differ from the one just sent: 000000, or 111111 if 000000 was the
		// code.
		String wrong = lastSmsDigits(PHONE).equals("000000") ? "111111" : "000000";
		fill(reg, PHONE, wrong, "secret1", "secret1");
		assertEquals(reg.getString(R.string.msg_vericode_error), press(reg, R.id.ok));
		fill(reg, "13900139000", "123456", "secret1", "secret1");
		assertEquals(reg.getString(R.string.user_already_exist), press(reg, R.id.ok));
		// None of the rejected submissions may finish the activity.
		assertFalse(reg.isFinishing());
	}

	/** No account signed in yet: UserUnit opens the account center's LoginDialog, whose button leads to RegDialog. */
	@Test
	public void accountCenterDialogsRegisterAndSignIn() {
		RemoteLogin login = LoginJobsTest.launch();
		// With nobody signed in, launching RemoteLogin leaves LoginDialog as the latest dialog.
		Dialog loginDialog = ShadowDialog.getLatestDialog();
		assertTrue(loginDialog instanceof LoginDialog);
		loginDialog.findViewById(R.id.regbt).performClick();
		Dialog regDialog = ShadowDialog.getLatestDialog();
		assertTrue(regDialog instanceof RegDialog);

		((EditText) regDialog.findViewById(R.id.accedit)).setText(PHONE);
		regDialog.findViewById(R.id.smsbutton).performClick();
		TestHosts.settle(600);
		((EditText) regDialog.findViewById(R.id.smsedit)).setText(lastSmsDigits(PHONE));
		((EditText) regDialog.findViewById(R.id.passedit)).setText("secret1");
		((EditText) regDialog.findViewById(R.id.repass)).setText("secret1");
		regDialog.findViewById(R.id.regbutton).performClick();
		// The longer settle gives registration and sign-in time to finish, after which the
		// center's session must hold the phone.
		TestHosts.settle(1000);
		assertEquals(PHONE, center.session());
		assertFalse(regDialog.isShowing());
	}

	@Test
	public void accountCenterRetrievePasswordDialogSendsANewPassword() {
		center.addAccount(PHONE, "secret1");
		LoginJobsTest.launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.findpasswd).performClick();
		Dialog retrieve = ShadowDialog.getLatestDialog();
		assertTrue(retrieve instanceof RetrievePasswordDialog);
		((EditText) retrieve.findViewById(R.id.accedit)).setText(PHONE);
		((EditText) retrieve.findViewById(R.id.mobileedit)).setText("13900139000"); // not its security phone
		// With a mismatched security phone nothing is sent, and the same dialog stays on top.
		retrieve.findViewById(R.id.findpasswdbt).performClick();
		TestHosts.settle(600);
		assertTrue(center.smsTo(PHONE).isEmpty());
		assertTrue(retrieve.isShowing());
		assertSame(retrieve, ShadowDialog.getLatestDialog());
		((EditText) retrieve.findViewById(R.id.mobileedit)).setText(PHONE);
		retrieve.findViewById(R.id.findpasswdbt).performClick();
		TestHosts.settle(600);
		// With the right phone the first SMS carries the new password, and LoginDialog returns
		// with the account already filled in.
		assertTrue(center.smsTo(PHONE).get(0).startsWith("New password"));
		Dialog next = ShadowDialog.getLatestDialog();
		assertTrue(next instanceof LoginDialog);
		assertEquals(PHONE, ((EditText) next.findViewById(R.id.accedit)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsSentToTheSecurityPhone() {
		center.addAccount(PHONE, "secret1");
		RemoteLogin login = LoginJobsTest.launch();
		login.findViewById(R.id.textView_login_forget_pwd).performClick();
		Dialog find = ShadowDialog.getLatestDialog();

		((EditText) find.findViewById(R.id.find_pwd_ans1)).setText("13900139000");
		find.findViewById(R.id.find_pwd_ok).performClick();
		TestHosts.settle(600);
		// A phone with no account gives the user_not_exist_pw toast.
		assertEquals(login.getString(R.string.user_not_exist_pw), ShadowToast.getTextOfLatestToast());

		((EditText) find.findViewById(R.id.find_pwd_ans1)).setText(PHONE);
		find.findViewById(R.id.find_pwd_ok).performClick();
		TestHosts.settle(600);
		assertEquals(login.getString(R.string.finding_psw_success), ShadowToast.getTextOfLatestToast());
		assertFalse(find.isShowing());

		// The SMS digits are the new password, and logging in with them must reach DevList.
		LoginJobsTest.submit(login, PHONE, lastSmsDigits(PHONE));
		LoginJobsTest.assertOpensDevList(login);
	}
}
