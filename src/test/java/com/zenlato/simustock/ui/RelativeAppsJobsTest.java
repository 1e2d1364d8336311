/*
 * Covers the related-apps screen: the list shown after a server load and then after a reload from
 * the cached preferences, opening an entry's detail screen, and downloading an app file with
 * on-screen progress before an install request is sent out. The download test also forces an older
 * SDK level through reflection to reach the warning path and restores it in a finally block.
 */
package com.zenlato.simustock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** Related apps: the list from the server and from the cache, the detail screen, downloads and the install request. */
@RunWith(RobolectricTestRunner.class)
public class RelativeAppsJobsTest {
	@Test
	public void listComesFromTheServerThenFromTheCacheAndOpensTheDetail() throws Exception {
		AppDriver.useStandIn();
		AppDriver app = new AppDriver();
		app.start(RelativeAppsActivity.class);
		assertTrue(app.texts().containsAll(Arrays.asList("SimuStock", "v1.1", "本地应用版本v1.0，最新应用版本v1.1, 点击列表查看新特性！", "更 新",
				"SimuStockHD", "安 装")));
		SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("RELATIVE_APPS", 0);
		// Renames an entry inside the cached list, so finding the new name on the next start shows
		// the screen built its list from the cache.
		cache.edit().putString("list_contents2", cache.getString("list_contents2", "").replace("^SimuStock^", "^缓存的SimuStock^")).commit();
		app.start(RelativeAppsActivity.class);
		app.click("缓存的SimuStock");
		assertEquals(RelativeAppsDetailActivity.class, app.current.getClass());
		assertTrue(app.texts().containsAll(Arrays.asList("应用明细", "缓存的SimuStock", "更 新")));
		assertTrue(String.join("|", app.texts()).contains("可以更新到 1.1"));
	}

	@Test
	public void downloadShowsProgressSavesTheFileAndAsksToInstallWarningOnOldSystems() throws Exception {
		AppDriver.useStandIn();
		Application ctx = RuntimeEnvironment.getApplication();
		AppDriver app = new AppDriver();
		RelativeAppsActivity list = (RelativeAppsActivity) app.start(RelativeAppsActivity.class);
		app.click("更 新");
		// extraMap holds each entry's progress text by id; "100%" means the download ran to the
		// end.
		assertEquals("100%", list.extraMap.get("1").getText().toString());
		// The file is saved under download/ as the app name, an underscore and the package name,
		// with an .apk suffix.
		File apk = new File(Environment.getExternalStorageDirectory(), "download/SimuStock_" + ctx.getPackageName() + ".apk");
		assertTrue(apk.length() > 0);
		// outside records intents the app sent out; removing the first one means the next check
		// reads the next intent.
		Intent install = app.outside.remove(0);
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Deleting the file lets the last check prove the file was downloaded again.
		apk.delete();
		app.click("安 装");
		assertEquals("100%", list.extraMap.get("2").getText().toString());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "download/SimuStockHD_com.zenlato.simustock.hd.apk")),
				app.outside.remove(0).getData());
		int sdk = Build.VERSION.SDK_INT;
		app.start(RelativeAppsActivity.class);
		// Reflection makes the app see SDK 19; the finally block restores the real value so later
		// tests are not affected.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
		try {
			app.click("更 新");
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertTrue(String.join("|", app.texts()).contains("本应用要求的最低安卓系统版本是2.1"));
		// Confirming the warning carries on with the download and the install request.
		app.click("是");
		assertTrue(apk.length() > 0);
		assertEquals(Uri.fromFile(apk), app.outside.get(0).getData());
	}
}
