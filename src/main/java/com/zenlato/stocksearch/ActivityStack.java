/*
 * Keeps registered activities in a static map keyed by simple class name, so finishAll can close
 * them together; push replaces an earlier instance of the same class, and only pop removes
 * entries.
 */
package com.zenlato.stocksearch;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActivityStack {

	private static Map activities = new HashMap();

	/**
	 * Finishes every registered activity.
	 */
	public static void finishAll() {
		final Iterator keyIterator = activities.keySet().iterator();
		String act;
		while (keyIterator.hasNext()) {
			act = (String) keyIterator.next();
			((Activity) activities.get(act)).finish();
		}
	}

	public static void push(Activity activity) {
		activities.put(activity.getClass().getSimpleName(), activity);
	}

	public static void pop(String activityName) {
		activities.remove(activityName);
	}

}
