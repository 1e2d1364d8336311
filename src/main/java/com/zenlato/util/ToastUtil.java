/*
 * Thin wrappers that show a toast with the platform's short or long duration, using the caller's
 * Context and text.
 */
package com.zenlato.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	public static void showShortToast(Context context,String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context,String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
}
