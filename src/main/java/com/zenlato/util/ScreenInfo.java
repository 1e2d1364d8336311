/*
 * Caches the default display's pixel width, height and density once init runs with an Activity.
 * Before init the getters fall back to -1 for width and height and 1.0 for density, so callers
 * must call init first or handle those values.
 */
package com.zenlato.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenlato.model.ScreenMetrics;

public final class ScreenInfo {

	public static ScreenMetrics screenMetrics;
	
	public static void init(Activity activity){
		DisplayMetrics dm  = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float density = dm.density;
		screenMetrics = new ScreenMetrics(width, height, density);
	}
	
	public static int getScreenWidth(){
		int rt = -1;
		if (screenMetrics!=null) {
			rt = screenMetrics.width;
		}
		return rt;
	}
	
	public static int getScreenHeight(){
		int rt = -1;
		if (screenMetrics!=null) {
			rt = screenMetrics.height;
		}
		return rt;
	}
	
	public static float getScreenDensity(){
		float rt = 1.0f;
		if (screenMetrics!=null) {
			rt = screenMetrics.density;
		}
		return rt;
	}
	
}
