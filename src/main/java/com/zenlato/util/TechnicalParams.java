/*
 * Reads comma-separated indicator parameters from the TECHNICAL_PARAM_SETTING preferences. When a
 * code has no usable value, it falls back to a raw defaults resource of code=value lines.
 * loadIntParams also rejects MA and CR lists shorter than five entries and returns ints, while
 * loadParam returns the raw string.
 */
package com.zenlato.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlato.indicator.IndicatorCodes;
import com.zenlato.stocksearch.ResourceIds;

public final class TechnicalParams {

	private static int minMaParams = 5;
	private static int minCrParams = 5;
	
	public static int[] loadIntParams(Context context,String pcode) {
		SharedPreferences preferences = context.getSharedPreferences("TECHNICAL_PARAM_SETTING",0);
		String paramsStr = preferences.getString(pcode, null);
		if (paramsStr!=null&&pcode.equals(IndicatorCodes.maCode)) {
			String[] params = paramsStr.split(",");
			// Example: a stored MA value "5,10,20" has three entries, so it is discarded and
			// overwritten from the defaults.
			if (params.length<minMaParams) {//参数个数不足，重新读取默认配置
				paramsStr = null;
			}
		}else if (paramsStr!=null&&pcode.equals(IndicatorCodes.crCode)) {
			String[] params = paramsStr.split(",");
			if (params.length<minCrParams) {//参数个数不足，重新读取默认配置
				paramsStr = null;
			}
		}
		// The fallback writes pcode's line of the defaults resource into prefs, and every other
		// key=value line whose code holds no stored value yet, so other codes keep their
		// settings. Each line needs an "=", or temps[1] throws.
		if (paramsStr==null) {
			String param = ResourceUtil.readRawText(context, ResourceIds.techParamDefaultResourceId);
			SharedPreferences.Editor editor = preferences.edit();
			String[] ps = param.split("\n");
			for (int i = 0; i < ps.length; i++) {
				// A value containing "=" is cut at it, since only temps[1] is kept.
				String[] temps = ps[i].split("=");
				if (temps[0].equals(pcode)) {
					paramsStr = temps[1];
				}
				if (temps[0].equals(pcode) || !preferences.contains(temps[0]))
					editor.putString(temps[0], temps[1]);
			}
			editor.commit();
		}
		// Still null if the resource has no line for pcode; entries that fail ByteCodec.isNumeric
		// stay 0 in the array.
		if (paramsStr!=null) {
			String[] params = paramsStr.split(",");
			int[] rt = new int[params.length];
			for (int i = 0; i < params.length; i++) {
				String param = params[i];
				if (ByteCodec.isNumeric(param)) {
					rt[i] = Integer.parseInt(param);
				}
			}
			return rt;
		}
		return null;
	}
	
	public static String loadParam(Context context,String pcode) {
		SharedPreferences preferences = context.getSharedPreferences("TECHNICAL_PARAM_SETTING",0);
		String paramsStr = preferences.getString(pcode, null);
		if (paramsStr==null) {
			String param = ResourceUtil.readRawText(context, ResourceIds.techParamDefaultResourceId);
			SharedPreferences.Editor editor = preferences.edit();
			String[] ps = param.split("\n");
			for (int i = 0; i < ps.length; i++) {
				String[] temps = ps[i].split("=");
				if (temps[0].equals(pcode)) {
					paramsStr = temps[1];
				}
				// Only absent keys are written here; pcode qualifies because it had no stored
				// value.
				if (!preferences.contains(temps[0]))
					editor.putString(temps[0], temps[1]);
			}
			editor.commit();
		}
		return paramsStr;
	}
	
}
