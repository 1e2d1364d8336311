/*
 * Holds the short code string for each technical indicator, one public static String per
 * indicator. Each field has a partner in IndicatorNames with the same prefix, so macdCode pairs
 * with macdName. The fields are not final, so any code can reassign them while the app runs.
 */
package com.zenlato.indicator;

/**
 * 指标代码
 *
 */
public final class IndicatorCodes {

	/**
	 * There are 28 codes, in the same order as the 28 names in IndicatorNames; a new indicator
	 * needs an entry in both classes.
	 */
	public static String volMaCode = "VOL_MA";

	public static String macdCode = "MACD";

	public static String kdjCode = "KDJ";

	public static String rsiCode = "RSI";

	public static String wrCode = "WR";

	public static String dmiCode = "DMI";

	public static String biasCode = "BIAS";

	public static String obvCode = "OBV";

	public static String cciCode = "CCI";

	public static String rocCode = "ROC";

	public static String dmaCode = "DMA";

	public static String trixCode = "TRIX";
	
	public static String brarCode = "BRAR";

	public static String vrCode = "VR";

	public static String psyCode = "PSY";

	public static String mtmCode = "MTM";

	public static String asiCode = "ASI";

	public static String crCode = "CR";

	public static String dkxCode = "DKX";

	public static String emvCode = "EMV";

	public static String mfiCode = "MFI";
	
	public static String fslCode = "FSL";
	
	public static String wvadCode = "WVAD";
	
	public static String expmaCode = "EXPMA";
	
	public static String maCode = "MA";
	
	public static String sarCode = "SAR";
	
	public static String bollCode = "BOLL";	
	
	public static String bbiCode = "BBI";
}
