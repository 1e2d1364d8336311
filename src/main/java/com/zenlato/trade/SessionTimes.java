/*
 * Integer HHmmss bounds of the two daily sessions, compared against the clock in
 * TradingHours.isBusinessTime.
 */
package com.zenlato.trade;

public final class SessionTimes {

	public static int morningStart = 92500;
	public static int morningEnd = 113500;
	public static int afternoonStart = 125500;
	public static int afternoonEnd = 150500;
	
}
