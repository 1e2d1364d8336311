/*
 * Text helpers that read a raw Android resource into one string and fold full-width characters to
 * half-width.
 */
package com.zenlato.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceUtil {

	/**
	 * Lines are rejoined with "\n", so the result ends in a newline. Any exception, such as a
	 * missing resource, returns whatever was read so far, possibly an empty string.
	 */
	public static String readRawText(Context context,int resId) {
		InputStream is = null;
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			is = context.getResources().openRawResource(resId);
			reader = new BufferedReader(new InputStreamReader(is));
			sb = new StringBuffer();
			String line;
			while (( line = reader.readLine())!=null) {
				sb.append(line).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (reader!=null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is!=null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	public static String toHalfWidth(String s){  
	    char[] chars =s.toCharArray();  
	    for (int i = 0; i < chars.length; i++) {  
	      // U+3000 becomes a plain space, and U+FF01 to U+FF5E shift down by 65248 into ASCII, so
	      // "ＡＢ１" becomes "AB1".
	      if (chars[i] == 12288)   //空格是不同的，分开处理。  
	        chars[i] =(char) (chars[i] - 12256);  
	      else if (chars[i] > 65280 && chars[i] < 65375) //其他全角字符  
	        chars[i] =(char) (chars[i] - 65248);  
	    }  
	    return new String(chars);  
	} 
	
}
