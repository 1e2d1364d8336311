/*
 * Returns a new list of two activity classes when mode is 0 and null for any other mode, so
 * callers must check for null.
 */
package com.zenlato.simustock.registry;

import com.zenlato.simustock.hd.position.ExchangeList;
import com.zenlato.simustock.ui.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityClassRegistry {
	public static List getActivityClasses(int mode) {
		List classes = null;
		if (mode == 0) {
			classes = new ArrayList();
			classes.add(UserPersonalHomePageActivity.class);
			classes.add(ExchangeList.class);
		}
		return classes;
	}
}
