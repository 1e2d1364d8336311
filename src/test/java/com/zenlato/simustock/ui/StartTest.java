/*
 * Checks that a first start shows the 免责声明 disclaimer on InitActivity and that tapping 同意 moves on
 * to LoginActivity.
 */
package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void acceptingTheDisclaimerReachesTheLoginScreen() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(InitActivity.class);
		assertTrue(app.texts().contains("免责声明"));
		assertTrue(app.click("同意"));
		assertEquals(LoginActivity.class, app.current.getClass());
	}
}
