package com.zenlato.simustock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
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
	/**
	 * Set even when the bind fails, so later calls do not try the ports again.
	 */
	private static boolean serversUp;

	static {
		// StockDao keeps the app's database at the device path /data/data/<package>/databases, which on
		// the host outlives a run: each run starts from the bundled database, as a new install does.
		new File("/data/data/com.zenlato.simustock.ui/databases/stock.db").delete();
	}
	/** Screens a driver started; those of an earlier test are stopped, as their timers would go on. */
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
	public static StandInServer server;
	public Activity current;
	private ActivityController<? extends Activity> controller;
	/** Intents for other apps (browser, installer): recorded, not followed. */
	public final List<Intent> outside = new ArrayList<>();

	public AppDriver() {
		// Screens of the last test are torn down; one already destroyed throws, which is ignored.
		for (ActivityController<? extends Activity> screen : started) {
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		started.clear();
	}

	/** Starts the stand-in servers on the app's ports (once) and points the manual-server setting at them. */
	public static void useStandIn() throws Exception {
		if (!serversUp) {
			try {
				server = StandInServer.start(8000, 8090);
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
			// As Android's singleTop: the same class on top and not finishing gets the intent
			// through onNewIntent instead of a new instance.
			if (controller != null && controller.get() == current && current.getClass() == cls && !current.isFinishing()
					&& current.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
				controller.newIntent(intent);
			} else {
				// setup takes the screen through create, start and resume, so it is shown.
				current = (controller = Robolectric.buildActivity(cls, intent).setup()).get();
				started.add(controller);
			}
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return follow();
	}

	/** Leaves the current screen as the back key does: it is finished, paused, stopped and destroyed. */
	public void close() {
		// finish first, so the screen is finishing while it goes through pause, stop and destroy.
		current.finish();
		controller.pause().stop().destroy();
		settle();
	}

	/** Lets the work in flight finish and moves on to each activity that was started meanwhile. */
	public Activity follow() {
		settle();
		shown(current);
		Intent next;
		// Each started intent is taken once; the first for an app screen is started, and that
		// start's own follow takes the rest.
		while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null) return start(next);
			outside.add(next);
		}
		return current;
	}

	/** Called with each screen once its work has settled. */
	protected void shown(Activity screen) {
	}

	/** Runs the main looper until it, and AsyncTask's pool, stay idle for a while (20 s at most). */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		// Five quiet rounds in a row end the wait; 1000 rounds of 20 ms cap it at 20 s.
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
		// Runs what the last finished task posted after the final check.
		ShadowLooper.idleMainLooper();
	}

	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed; only a showing one counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Clicks the dialog button, or else the view, that shows the text; false when none does. */
	public boolean click(String text) {
		Dialog dialog = dialog();
		boolean done = false;
		if (dialog instanceof AlertDialog) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				TextView button = ((AlertDialog) dialog).getButton(which);
				// done stops a second button with the same text from being clicked.
				if (!done && button != null && button.isShown() && text.contentEquals(button.getText())) done = button.performClick();
			}
		}
		// The dialog is searched before the screen, so text on both goes to the dialog.
		if (!done && dialog != null) done = performClick(find(dialog.getWindow().getDecorView(), text));
		if (!done) done = performClick(find(current.getWindow().getDecorView(), text));
		// Follows even when nothing was clicked, so earlier work still settles.
		follow();
		return done;
	}

	/** Opens the screen's options menu and selects the item showing the text, then follows; false when none does. */
	public boolean menu(String text) {
		// A new menu each call, filled by the screen as Android would.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(current);
		current.onCreateOptionsMenu(menu);
		boolean done = false;
		for (int i = 0; i < menu.size() && !done; i++) {
			if (text.contentEquals(menu.getItem(i).getTitle())) done = current.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
		}
		follow();
		return done;
	}

	/** Clicks the view with the id on the screen, then follows. */
	public Activity tap(int id) {
		current.findViewById(id).performClick();
		return follow();
	}

	/** From the finished screen back to the one that started it for a result, handing the result over; then follows. */
	public Activity back(Activity to) {
		// The finished screen's intent, result code and data go to the screen that started it.
		Shadows.shadowOf(to).receiveResult(current.getIntent(), Shadows.shadowOf(current).getResultCode(), Shadows.shadowOf(current).getResultIntent());
		current = to;
		return follow();
	}

	/** Clicks the view the way a tap on it lands: on the nearest clickable view, or on its list row. */
	private static boolean performClick(View view) {
		// Walks up from the view: the first clickable one gets the click, and a child of an
		// AdapterView gets an item click instead.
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
		// The dialog's view wins; the screen's is used when the dialog lacks the id.
		View view = dialog != null ? dialog.findViewById(id) : null;
		((TextView) (view != null ? view : current.findViewById(id))).setText(text);
	}

	/** Types into the AutoCompleteTextView with the id, then taps the suggestion row showing the text; false when none does. */
	public boolean pick(int id, String typed, String row) {
		type(id, typed);
		// Lets the filtering behind the suggestions finish before the drop-down opens.
		settle();
		AutoCompleteTextView box = (AutoCompleteTextView) (dialog() != null ? dialog().findViewById(id) : current.findViewById(id));
		box.showDropDown();
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		// With no popup the loop is skipped and the result is false.
		for (int i = 0; popup != null && i < box.getAdapter().getCount(); i++) {
			// Rows are built from the adapter and matched by text with holds, which ignores
			// visibility since these rows are not attached to a window.
			View view = box.getAdapter().getView(i, null, popup.getListView());
			if (holds(view, row)) {
				popup.getListView().performItemClick(view, i, box.getAdapter().getItemId(i));
				follow();
				return true;
			}
		}
		return false;
	}

	private static boolean holds(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
		}
		return false;
	}

	static View find(View view, String text) {
		// Unlike holds, only shown views count.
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
		// Empty texts are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
