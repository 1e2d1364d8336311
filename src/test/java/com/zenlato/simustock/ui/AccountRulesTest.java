package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The rules the account jobs rest on: login checks, password checks, the stock-list merge. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	/**
	 * Building a driver stops the screens left by earlier tests, so each test starts with none
	 * running.
	 */
	private final AppDriver app = new AppDriver();

	@Test
	public void loginRefusesEmptyFieldsBeforeAnyRequestAndSendsA32CharacterPasswordAsIs() throws Exception {
		AppDriver.useStandIn();
		// The name is new on each run, so an account made by an earlier run cannot clash with it.
		String user = "j8" + Long.toString(System.nanoTime(), 36);
		AccountJobsTest.account(user, "pw1234", "");
		AppDriver.pointAt("127.0.0.2");
		app.start(LoginActivity.class);
		AccountJobsTest.press(app, R.id.btn_login);
		assertTrue(app.texts().contains("用户名不能为空！"));
		app.click("确定");
		app.type(R.id.user_name, user);
		AccountJobsTest.press(app, R.id.btn_login);
		assertTrue(app.texts().contains("密码不能为空！"));
		app.click("确定");
		// No toast means no request was tried while both fields were being refused.
		assertNull(ShadowToast.getLatestToast());
		AppDriver.pointAt("127.0.0.1");
		// The MD5 hex of the password is 32 characters long, and the login still reaches the home
		// page with it.
		app.type(R.id.user_pwd, Md5Util.md5Hex("pw1234"));
		AccountJobsTest.press(app, R.id.btn_login);
		assertEquals(HomePageActivity.class, app.current.getClass());
	}

	@Test
	public void changePasswordRefusesWrongOldPasswordLengthAndMismatch() {
		AccountJobsTest.prefs("USER_INFORMATION").edit().putString("user_name", "nobody").putString("user_pwd", Md5Util.md5Hex("old111")).commit();
		AppDriver.pointAt("127.0.0.2");
		app.start(ModifyPasswordActivity.class);
		// Each case is old password, new password, confirmation, then the expected message. The
		// two length cases use 5 and 17 characters, one either side of the 6-16 range.
		String[][] cases = { { "bad111", "new222", "new222", "原始密码不正确！" }, { "old111", "new22", "new22", "密码长度必须在6-16位之间！" },
				{ "old111", "new22222222222222", "new22222222222222", "密码长度必须在6-16位之间！" }, { "old111", "new222", "new333", "两次新密码输入必须相同！" } };
		for (String[] c : cases) {
			app.type(R.id.old_user_pwd, c[0]);
			app.type(R.id.new_user_pwd, c[1]);
			app.type(R.id.confirm_new_user_pwd, c[2]);
			AccountJobsTest.press(app, R.id.btn_register);
			assertTrue(c[3], app.texts().contains(c[3]));
			app.click("是");
		}
		// After every refusal the screen stays open and the stored password hash is unchanged.
		assertFalse(app.current.isFinishing());
		assertEquals(Md5Util.md5Hex("old111"), AccountJobsTest.prefs("USER_INFORMATION").getString("user_pwd", null));
	}

	@Test
	public void changePasswordShowsTheNextErrorAfterTheLastWasClosedWithBack() {
		AccountJobsTest.prefs("USER_INFORMATION").edit().putString("user_name", "nobody").putString("user_pwd", Md5Util.md5Hex("old111")).commit();
		app.start(ModifyPasswordActivity.class);
		app.type(R.id.old_user_pwd, "bad111");
		AccountJobsTest.press(app, R.id.btn_register);
		// Cancelling closes the dialog as the back key does, and settle lets that dismissal be
		// handled before the next attempt.
		AppDriver.dialog().cancel();
		AppDriver.settle();
		app.type(R.id.old_user_pwd, "old111");
		AccountJobsTest.press(app, R.id.btn_register);
		// The new fields were never filled, so the next check is reached. The old error must not
		// come back.
		assertTrue(app.texts().toString(), app.texts().contains("新密码不能为空！"));
		assertFalse(app.texts().contains("原始密码不正确！"));
	}

	@Test
	public void stockListMergeReplacesAndDeletesRowsOfTheImportedList() {
		StockDao dao = new StockDao(RuntimeEnvironment.getApplication()).open();
		assertEquals(39, dao.db.getVersion());
		assertEquals("平安银行", dao.getStock("sz000001").getTitle());
		DataItem pufa = dao.getStock("sh600000"), pingan = dao.getStock("sz000001");
		dao.replaceStocks(Arrays.asList(new DataItem("sh600000", "600000", "浦发新名", "ag", "sh", "pfxm"),
				new DataItem("sz300999", "300999", "新上市", "ag", "sz", "xss")));
		dao.deleteStocks(Collections.singletonList(new DataItem("sz000001", "000001", "平安银行", "ag", "sz", "payh")));
		assertEquals("浦发新名", dao.getStock("sh600000").getTitle());
		assertEquals("新上市", dao.getStock("sz300999").getTitle());
		// A removed symbol still returns an item, but with a null code.
		assertNull(dao.getStock("sz000001").getCode());
		assertEquals(1, dao.searchByCode("300999").getCount());
		// the database outlives the test: leave the list as the other tests find it
		dao.replaceStocks(Arrays.asList(pufa, pingan));
		// The row added above is removed again.
		dao.deleteStocks(Collections.singletonList(dao.getStock("sz300999")));
		dao.db.close();
	}
}
