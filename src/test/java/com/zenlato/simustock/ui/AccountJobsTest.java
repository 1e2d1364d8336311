/*
 * Drives the login, registration, password and logout screens through AppDriver by typing into
 * fields and clicking views or texts. Each test checks the screen reached and what was stored in
 * the USER_INFORMATION and SYSTEM_SETTING preferences. Accounts are created directly on the server
 * with a plain HTTP request to port 8000. Each test instance gets a user name built from
 * System.nanoTime in base 36, so runs do not collide. Where the app sends a request off the UI
 * thread, a test checks the state right after the tap and again after app.follow().
 */
package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zenlato.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** Log in, guest, register, forgot and change password, log out: run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final AppDriver app = new AppDriver();
	private final String user = "j8" + Long.toString(System.nanoTime(), 36);

	@Before
	public void standIn() throws Exception {
		AppDriver.useStandIn();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Creates an account on the stand-in, as another device would. */
	static void account(String name, String pwd, String mail) throws Exception {
		// The reply is closed unread, so a failed registration shows up only when a later login
		// fails.
		new URL("http://127.0.0.1:8000/reg?user=" + name + "&pass=" + pwd + "&mail=" + mail).openStream().close();
	}

	static void press(AppDriver app, int id) {
		// Every press runs app.follow() after the click, so asserts after it see the outcome.
		// Tests that need the state before the reply call performClick themselves.
		app.current.findViewById(id).performClick();
		app.follow();
	}

	void logIn(String name, String pwd) {
		app.start(LoginActivity.class);
		app.type(R.id.user_name, name);
		app.type(R.id.user_pwd, pwd);
		press(app, R.id.btn_login);
	}

	@Test
	public void logInWithWrongThenGoodPasswordSavedForNextTime() throws Exception {
		account(user, "secret1", "");
		logIn(user, "secret2");
		assertTrue(app.texts().contains("用户名或密码错误"));
		app.click("确定");
		app.type(R.id.user_pwd, "secret1");
		((android.widget.CheckBox) app.current.findViewById(R.id.save_pwd)).setChecked(true);
		press(app, R.id.btn_login);
		assertEquals(HomePageActivity.class, app.current.getClass());
		assertTrue(prefs("USER_INFORMATION").getString("cookie", "").startsWith("sid="));
		assertFalse(prefs("SYSTEM_SETTING").getBoolean("display_login_start", true));
		app.start(LoginActivity.class);
		// On the next start the login screen is filled from the saved values, and the password
		// field holds the MD5 hex of the password rather than the password itself. Pressing login
		// with that hash in the field still reaches the home screen.
		assertEquals(user, ((LoginActivity) app.current).userNameInput.getText().toString());
		assertEquals(Md5Util.md5Hex("secret1"), ((LoginActivity) app.current).userPwdInput.getText().toString());
		press(app, R.id.btn_login);
		assertEquals(HomePageActivity.class, app.current.getClass());
	}

	@Test
	public void guestLogsIn() {
		app.start(LoginActivity.class);
		assertTrue(app.click("游客登录"));
		assertEquals(HomePageActivity.class, app.current.getClass());
		assertEquals("guest", prefs("USER_INFORMATION").getString("user_name", null));
		// getBoolean defaults to true here, so the assert holds whether the guest path stores true
		// or stores nothing.
		assertTrue(prefs("SYSTEM_SETTING").getBoolean("display_login_start", true));
	}

	@Test
	public void registerThenLogInAsTheNewUser() {
		Activity login = app.start(LoginActivity.class);
		press(app, R.id.btn_register);
		assertEquals(RegisterActivity.class, app.current.getClass());
		app.type(R.id.user_name, user);
		app.type(R.id.user_pwd, "abc123");
		app.type(R.id.confirm_user_pwd, "abc123");
		press(app, R.id.btn_register);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current.isFinishing());
		// The register screen finishes itself, so the test makes the kept login screen current
		// again before typing into it.
		app.current = login;
		app.type(R.id.user_name, user);
		app.type(R.id.user_pwd, "abc123");
		press(app, R.id.btn_login);
		assertEquals(HomePageActivity.class, app.current.getClass());
		assertEquals(user, prefs("USER_INFORMATION").getString("user_name", null));
	}

	@Test
	public void forgotPasswordResetsItOnTheServer() throws Exception {
		account(user, "old111", "me@example.com");
		app.start(LoginActivity.class);
		assertTrue(app.click("忘记密码"));
		assertEquals(ForgetPwdActivity.class, app.current.getClass());
		app.type(R.id.user_name, user);
		app.type(R.id.user_email, "me@example.com");
		app.current.findViewById(R.id.btn_register).performClick();
		// the request runs off the UI thread: the tap returns before the reply is in
		assertNull(AppDriver.dialog());
		app.follow();
		String message = null;
		for (String t : app.texts()) if (t.startsWith("密码已重置为")) message = t;
		assertTrue(app.click("是"));
		assertTrue(app.current.isFinishing());
		// The prefix of the reset message is six characters long, so substring(6, 12) takes the
		// six characters after it as the new password.
		logIn(user, message.substring(6, 12));
		assertEquals(HomePageActivity.class, app.current.getClass());
	}

	@Test
	public void changePasswordStoresTheNewHash() throws Exception {
		account(user, "old111", "");
		logIn(user, "old111");
		app.click("系统");
		app.click("用户");
		app.click("修改密码");
		assertEquals(ModifyPasswordActivity.class, app.current.getClass());
		app.type(R.id.old_user_pwd, "old111");
		app.type(R.id.new_user_pwd, "new222");
		app.type(R.id.confirm_new_user_pwd, "new222");
		app.current.findViewById(R.id.btn_register).performClick();
		// the request runs off the UI thread: the tap returns before the reply is in
		assertFalse(app.current.isFinishing());
		app.follow();
		assertTrue(app.current.isFinishing());
		assertEquals(Md5Util.md5Hex("new222"), prefs("USER_INFORMATION").getString("user_pwd", null));
		logIn(user, "new222");
		assertEquals(HomePageActivity.class, app.current.getClass());
	}

	@Test
	public void logOutClearsTheStoredUser() throws Exception {
		account(user, "pwd111", "");
		logIn(user, "pwd111");
		app.click("系统");
		app.click("用户");
		assertTrue(app.click("注销"));
		assertTrue(app.click("是"));
		assertNull(prefs("USER_INFORMATION").getString("user_name", null));
		assertNull(prefs("USER_INFORMATION").getString("cookie", null));
		// Read with a default of false, so the flag must be stored as true after logout.
		assertTrue(prefs("SYSTEM_SETTING").getBoolean("display_login_start", false));
	}
}
