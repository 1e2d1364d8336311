package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zenlato.simustock.ui.SystemJobsTest.prefs;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Feedback: sending, the kept draft, the hidden server picker and the length limits. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
	@Test
	public void feedbackKeepsTheDraftWhenSendingFailsAndTheServerKeepsWhatIsSent() throws Exception {
		AppDriver.useStandIn();
		AppDriver.pointAt("127.0.0.2");
		AppDriver app = new AppDriver();
		app.start(FeedbackActivity.class);
		// The nanoTime suffix makes the text unique, so the last entry the server keeps can only
		// come from this run.
		String text = "希望增加自选股 " + System.nanoTime();
		app.type(R.id.feedback_msg, text);
		app.type(R.id.contact, "qq 10001");
		app.click("提交");
		assertEquals("网络连接异常，请检查网络连接！", ShadowToast.getTextOfLatestToast());
		AppDriver.pointAt("127.0.0.1");
		// A fresh screen loads the draft that the failed send left behind.
		app.start(FeedbackActivity.class);
		assertEquals(text, ((TextView) app.current.findViewById(R.id.feedback_msg)).getText().toString());
		app.click("提交");
		assertEquals("您的反馈意见已成功提交，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current.isFinishing());
		// A successful send finishes the screen. Reopening it must show an empty field, so the
		// draft was cleared.
		app.close();
		app.start(FeedbackActivity.class);
		assertEquals("", ((TextView) app.current.findViewById(R.id.feedback_msg)).getText().toString());
		List<String[]> kept = AppDriver.server.feedback;
		// Each kept entry is an array whose fields 4 and 5 hold the contact and the text.
		assertEquals(Arrays.asList("qq 10001", text), Arrays.asList(kept.get(kept.size() - 1)).subList(4, 6));
	}

	@Test
	public void feedbackKeepsTheNewEditsWhenTheScreenComesBack() {
		// This seeds an older saved draft. Coming back from stop must keep the newer edits and not
		// reload this one.
		prefs("BULK_STOCK").edit().putString("feedback_content", "旧的意见").putString("feedback_contact", "qq 1").commit();
		ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity feedback = screen.get();
		assertEquals("旧的意见", feedback.feedbackField.getText().toString());
		feedback.feedbackField.setText("新的意见");
		feedback.contactField.setText("qq 2");
		screen.pause().stop().restart().start().resume();
		assertEquals("新的意见", feedback.feedbackField.getText().toString());
		assertEquals("qq 2", feedback.contactField.getText().toString());
		screen.pause().stop().destroy();
	}

	@Test
	public void feedbackHiddenPickerSwitchesTheServers() {
		AppDriver app = new AppDriver();
		app.start(FeedbackActivity.class);
		app.type(R.id.feedback_msg, "x");
		app.type(R.id.contact, "@janedoe");
		app.click("提交");
		// This submission shows a list of FeedbackActivity.ipAddresses. Picking one stores it as
		// both the HTTP and the socket address.
		app.click(FeedbackActivity.ipAddresses[1]);
		assertEquals(FeedbackActivity.ipAddresses[1], prefs("SERVER_INFO").getString("ip_http", null));
		assertEquals(FeedbackActivity.ipAddresses[1], prefs("SERVER_INFO").getString("ip_socket", null));
	}

	@Test
	public void feedbackLimits() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(FeedbackActivity.class);
		String c150 = "c".repeat(150), t500 = "t".repeat(500);
		// Each case is text, contact, then the expected toast. Whitespace-only text counts as
		// empty. When both fields are too long, the contact message wins, so the contact is
		// checked first. The last case sends exactly 500 characters of text between spaces with a
		// 150-character contact and is accepted: the limits are inclusive and the surrounding
		// spaces do not count.
		String[][] cases = { { " \n ", "", "反馈意见不能为空，谢谢!" }, { "ok", c150 + "c", "您输入的联系方式不能超过150字，请重新输入!" },
				{ t500 + "t", c150 + "c", "您输入的联系方式不能超过150字，请重新输入!" }, { t500 + "t", "", "反馈意见不能超过500字，谢谢合作!" },
				{ " " + t500 + " ", c150, "您的反馈意见已成功提交，感谢您的支持！" } };
		for (String[] c : cases) {
			app.type(R.id.feedback_msg, c[0]);
			app.type(R.id.contact, c[1]);
			app.click("提交");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}
}
