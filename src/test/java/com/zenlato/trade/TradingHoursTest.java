package com.zenlato.trade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TradingHoursTest {

	@Test
	public void minuteIndexSkipsLunchBreak() {
		assertEquals(1, TradingHours.toMinuteIndex("93000", "sh"));
		assertEquals(121, TradingHours.toMinuteIndex("120000", "sz"));
		assertEquals(127, TradingHours.toMinuteIndex("130500", "sh"));
		assertEquals("13:05", TradingHours.indexToTime(127, "sh"));
		assertEquals(-1, TradingHours.toMinuteIndex("93000", "hk"));
	}

}
