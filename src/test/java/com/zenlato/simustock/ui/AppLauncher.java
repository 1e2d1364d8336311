package com.zenlato.simustock.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, Robolectric: points the manual-server setting at -Dserver (default
 * 127.0.0.1), starts the manifest's launcher activity and follows each activity that starts. For every
 * screen it prints the class and the visible texts and saves a PNG in target/screens. -Dclicks="a,b"
 * clicks, in turn, the button or view showing each text, as a user would; what it asks of other apps
 * (browser, installer) is printed.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dserver=..] [-Dclicks=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	/**
	 * The folder is relative to the working directory, and mkdirs leaves an existing folder and
	 * its files as they are.
	 */
	private final File screens = new File("target/screens");
	/**
	 * Numbers the PNGs in the order they are taken, so they sort by file name in that order up to
	 * 99.
	 */
	private int shot;

	@Test
	public void launch() {
		screens.mkdirs();
		// This must run before start so that the first screen already uses the chosen server.
		AppDriver.pointAt(System.getProperty("server", "127.0.0.1"));
		AppDriver app = new AppDriver() {
			@Override
			protected void shown(Activity screen) {
				// Every screen the driver follows passes through here.
				show(screen);
			}
		};
		app.start(InitActivity.class);
		// An empty -Dclicks splits into one empty string, and the next line skips it, just as it
		// skips blanks between commas.
		for (String text : System.getProperty("clicks", "").split(",")) {
			if (text.trim().isEmpty()) continue;
			System.out.println("== click " + text.trim());
			if (!app.click(text.trim())) System.out.println("   (nothing shows \"" + text.trim() + "\")");
			while (!app.outside.isEmpty()) System.out.println("   asks another app: " + app.outside.remove(0));
		}
	}

	private void show(Activity screen) {
		System.out.println("== screen " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
		View root = screen.getWindow().getDecorView();
		System.out.println("   " + AppDriver.texts(root));
		save(root, screen.getClass().getSimpleName());
		// A dialog draws in its own window, so it is printed and saved apart from the activity.
		if (AppDriver.dialog() != null) {
			View dialogRoot = AppDriver.dialog().getWindow().getDecorView();
			System.out.println("   dialog: " + AppDriver.texts(dialogRoot));
			save(dialogRoot, screen.getClass().getSimpleName() + "-dialog");
		}
	}

	private void save(View root, String name) {
		// A view that has not been laid out has a zero size, and createBitmap rejects a zero width
		// or height.
		if (root.getWidth() == 0 || root.getHeight() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// For example, the third shot of InitActivity is saved as "03-InitActivity.png".
		File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("   saved " + file);
	}
}
