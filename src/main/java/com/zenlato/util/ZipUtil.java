package com.zenlato.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class ZipUtil {

	/**
	 * Gives "" when inflation fails and null when UTF-8 decoding fails.
	 */
	public static String inflateToString(byte[] input){
		String rt = "";
		byte[] zipedBytes = inflate(input);
		if (null != zipedBytes) {
			try {
				rt = new String(zipedBytes, 0, zipedBytes.length, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				rt = null;
			}
		}
		return rt;
	}
	
	/**
	 * Inflates through a buffer three times the input size, as often as the output needs, so the
	 * whole stream is returned. Input must be a zlib stream, since the default Inflater expects a
	 * header.
	 */
	private static byte[] inflate(byte[] input) {
		Inflater decompresser = new Inflater();
		int inputLen = input.length;
		decompresser.setInput(input, 0, inputLen);
		int zipBufferLen = 3 * inputLen;
		byte[] buffer = new byte[zipBufferLen];
		byte[] restOfContentBytes = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream(zipBufferLen);
		try {
			int decompressedDataLength;
			while ((decompressedDataLength = decompresser.inflate(buffer)) > 0)
				out.write(buffer, 0, decompressedDataLength);
			restOfContentBytes = out.toByteArray();
		} catch (DataFormatException e) {
			e.printStackTrace();
		}
		decompresser.end();
		return restOfContentBytes;
	}
	
}
