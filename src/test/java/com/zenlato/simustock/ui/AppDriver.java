package com.zenlato.simustock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.StandInServer;

/**
 * Runs the app as a user does, in Robolectric: starts the launcher or a screen, lets the background work
 * finish, follows each activity that is started, and clicks what shows a given text.
 */
public class AppDriver {
	private static boolean serversUp;
	public Activity current;

	/** Starts the stand-in servers on the app's ports (once) and points the manual-server setting at them. */
	public static void useStandIn() throws Exception {
		if (!serversUp) {
			try {
				StandInServer.start(8000, 8090);
			} catch (BindException alreadyRunning) {
			}
			serversUp = true;
		}
		pointAt("127.0.0.1");
	}

	public static void pointAt(String host) {
		RuntimeEnvironment.getApplication().getSharedPreferences("SYSTEM_SETTING", 0).edit()
				.putBoolean("server_manual_setting", true).putString("server_manual_url", host).commit();
	}

	public Activity start(Class<? extends Activity> screen) {
		return start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return follow();
	}

	/** Lets the work in flight finish and moves on to each activity that was started meanwhile. */
	public Activity follow() {
		while (true) {
			settle();
			shown(current);
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) return current;
			start(next);
		}
	}

	/** Called with each screen once its work has settled. */
	protected void shown(Activity screen) {
	}

	/** Runs the main looper until it, and AsyncTask's pool, stay idle for a while (20 s at most). */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 5; i++) {
			ShadowLooper.idleMainLooper();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ShadowLooper.idleMainLooper();
	}

	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Clicks the dialog button, or else the view, that shows the text; false when none does. */
	public boolean click(String text) {
		Dialog dialog = dialog();
		boolean done = false;
		if (dialog instanceof AlertDialog) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				TextView button = ((AlertDialog) dialog).getButton(which);
				if (!done && button != null && button.isShown() && text.contentEquals(button.getText())) done = button.performClick();
			}
		}
		if (!done && dialog != null) done = performClick(find(dialog.getWindow().getDecorView(), text));
		if (!done) done = performClick(find(current.getWindow().getDecorView(), text));
		follow();
		return done;
	}

	/** Clicks the view the way a tap on it lands: on the nearest clickable view, or on its list row. */
	private static boolean performClick(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) return v.performClick();
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				return list.performItemClick(v, position, list.getItemIdAtPosition(position));
			}
		}
		return false;
	}

	/** Types into the EditText (or other TextView) with the id, on the screen or in the dialog. */
	public void type(int id, String text) {
		Dialog dialog = dialog();
		View view = dialog != null ? dialog.findViewById(id) : null;
		((TextView) (view != null ? view : current.findViewById(id))).setText(text);
	}

	static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The texts shown on the screen, then those of the dialog on top of it. */
	public List<String> texts() {
		List<String> out = texts(current.getWindow().getDecorView());
		if (dialog() != null) out.addAll(texts(dialog().getWindow().getDecorView()));
		return out;
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
