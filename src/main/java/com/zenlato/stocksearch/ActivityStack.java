package com.zenlato.stocksearch;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActivityStack {

	/**
	 * Keyed by simple class name, so pushing a second instance of the same class replaces the
	 * first.
	 */
	private static Map activities = new HashMap();

	/**
	 * Finishes every registered activity; the joined names in message are built but not used
	 * further.
	 */
	public static void finishAll() {
		final Iterator keyIterator = activities.keySet().iterator();
		final StringBuffer buffer = new StringBuffer();
		String act;
		while (keyIterator.hasNext()) {
			act = (String) keyIterator.next();
			buffer.append(act).append(" , ");
			((Activity) activities.get(act)).finish();
		}

		final String message = "exit app...."+buffer.toString();
	}

	public static void push(Activity activity) {
		String message = "add act :   "
				+ activity.getClass().getSimpleName();
		activities.put(activity.getClass().getSimpleName(), activity);
	}

	public static void pop(String activityName) {
		String message = "remove act :   " + activityName;
		activities.remove(activityName);
	}

}
