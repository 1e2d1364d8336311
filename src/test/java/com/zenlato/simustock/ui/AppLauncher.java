package com.zenlato.simustock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric: points the manual-server setting at -Dserver (default
 * 127.0.0.1), starts the manifest's launcher activity and follows each activity that starts. For every
 * screen it prints the class and the visible texts and saves a PNG in target/screens. -Dclicks="a,b"
 * clicks, in turn, the button or view showing each text, as a user would.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dserver=..] [-Dclicks=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private final File screens = new File("target/screens");
	private int shot;

	@Test
	public void launch() throws Exception {
		screens.mkdirs();
		RuntimeEnvironment.getApplication().getSharedPreferences("SYSTEM_SETTING", 0).edit()
				.putBoolean("server_manual_setting", true)
				.putString("server_manual_url", System.getProperty("server", "127.0.0.1")).commit();
		Activity current = Robolectric.buildActivity(InitActivity.class).setup().get();
		current = follow(current);
		String clicks = System.getProperty("clicks", "");
		for (String text : clicks.split(",")) {
			if (text.isEmpty()) continue;
			System.out.println("== click " + text);
			if (!click(current, text.trim())) System.out.println("   (nothing shows \"" + text + "\")");
			current = follow(current);
		}
	}

	/** Lets background work finish, shows the screen, and moves on to each activity it starts. */
	private Activity follow(Activity current) throws Exception {
		while (true) {
			settle();
			show(current);
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) return current;
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(cls, next).setup().get();
		}
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	private void show(Activity activity) throws Exception {
		System.out.println("== screen " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		View root = activity.getWindow().getDecorView();
		System.out.println("   " + texts(root));
		save(root, activity.getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogRoot = dialog.getWindow().getDecorView();
			System.out.println("   dialog: " + texts(dialogRoot));
			save(dialogRoot, activity.getClass().getSimpleName() + "-dialog");
		}
	}

	private boolean click(Activity activity, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			if (dialog instanceof AlertDialog) {
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
					TextView button = ((AlertDialog) dialog).getButton(which);
					if (button != null && text.contentEquals(button.getText())) return button.performClick();
				}
			}
			View view = find(dialog.getWindow().getDecorView(), text);
			if (view != null) return view.performClick();
		}
		View view = find(activity.getWindow().getDecorView(), text);
		return view != null && view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			View clickable = view;
			while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
			return clickable;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	private void save(View root, String name) throws Exception {
		if (root.getWidth() == 0 || root.getHeight() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file);
	}
}
