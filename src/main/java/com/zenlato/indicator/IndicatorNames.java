/*
 * Holds a Chinese display name for each technical indicator, one public static String per
 * indicator. Each name pairs with the code in IndicatorCodes that has the same field prefix, such
 * as kdjName with kdjCode. The fields are not final, so they can be reassigned at runtime.
 */
package com.zenlato.indicator;

/**
 * 指标名称
 *
 */
public final class IndicatorNames {

	/**
	 * There are 28 names, in the same order as the codes; renaming a prefix here breaks the
	 * pairing with IndicatorCodes.
	 */
	public static String volMaName = "成交量均线";

	public static String macdName = "指数平滑异同平均线";

	public static String kdjName = "随机指标";

	public static String rsiName = "相对强弱指标";

	public static String wrName = "威廉指标";

	public static String dmiName = "趋向指标";

	public static String biasName = "乖离率";

	public static String obvName = "能量潮";

	public static String cciName = "顺势指标";

	public static String rocName = "变动速率";

	public static String dmaName = "平行线差指标";

	public static String trixName = "三重指数平滑平均线";
	
	public static String brarName = "人气意愿指标";

	public static String vrName = "成交量变异率";

	public static String psyName = "心理线指标";

	public static String mtmName = "动量指标";

	public static String asiName = "振动升降指标";

	public static String crName = "能量指标";

	public static String dkxName = "多空线";

	public static String emvName = "简易波动指标";

	public static String mfiName = "资金流量指标";
	
	public static String fslName = "分水岭";
	
	public static String wvadName = "威廉变异离散量";
	
	public static String expmaName = "指数平均数";
	
	public static String maName = "价格均线";
	
	public static String sarName = "抛物转向指标";
	
	public static String bollName = "布林指标";
	
	public static String bbiName = "多空指标";
}
