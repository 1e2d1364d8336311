package com.zenlato.util;

import android.graphics.Color;

public final class ColorParser {

	/**
	 * Null or "" (the blank colours PacketCodec sets) falls back to white. Malformed strings make
	 * Color.parseColor throw.
	 */
	public static int parseColor(String color){
		int rt = 0;
		if(color!=null&&color.length()>0){
			rt = Color.parseColor(color);
		}else{
			rt = Color.parseColor("#ffffff");
		}
		return rt;
	}
	
}
