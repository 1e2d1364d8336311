/*
 * Checks TradingHours' business-time window and session minute index, and provides pinClock, which
 * TradeJobsTest also uses. pinClock swaps the default zone for one whose offset makes the present
 * instant read as the wanted weekday and time, so the clock keeps running from there. restoreClock
 * undoes the swap after each test.
 */
package com.zenlato.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlato.util.Formats;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TradingHoursTest {
	private static final TimeZone ZONE = TimeZone.getDefault();

	/** Makes now the weekday at HHmmss for the app's clock (default zone and Formats.timeFormat); java.time reads the zone id. */
	public static void pinClock(int dayOfWeek, int hhmmss, String id) {
		long now = System.currentTimeMillis();
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(now);
		c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		c.set(Calendar.HOUR_OF_DAY, hhmmss / 10000);
		c.set(Calendar.MINUTE, hhmmss / 100 % 100);
		c.set(Calendar.SECOND, hhmmss % 100);
		c.set(Calendar.MILLISECOND, 0);
		// A pinned date from 1 to 7 October is moved one week later.
		if (c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) <= 7) c.add(Calendar.DAY_OF_MONTH, 7);
		// The offset is the pinned UTC wall time minus now, so the current instant reads as that
		// time in the new zone. The gap stays within about two weeks, roughly 1.2 billion ms,
		// which fits an int.
		TimeZone pinned = new SimpleTimeZone((int) (c.getTimeInMillis() - now), id);
		TimeZone.setDefault(pinned);
		Formats.timeFormat.setTimeZone(pinned);
	}

	@After
	public void restoreClock() {
		TimeZone.setDefault(ZONE);
		Formats.timeFormat.setTimeZone(ZONE);
	}

	static boolean openAt(int dayOfWeek, int hhmmss) {
		pinClock(dayOfWeek, hhmmss, "UTC");
		return TradingHours.isBusinessTime();
	}

	@Test
	public void ordersAreInBusinessTimeOnWeekdaysFiveMinutesAroundEachSession() {
		// Points either side of each edge: 9:25:00 is closed and 9:25:01 open, 11:34:59 open and
		// 11:35:00 closed, 12:55:01 open, 15:05:00 closed, and weekends are closed.
		assertFalse(openAt(Calendar.WEDNESDAY, 92500));
		assertTrue(openAt(Calendar.WEDNESDAY, 92501));
		assertTrue(openAt(Calendar.MONDAY, 113459));
		assertFalse(openAt(Calendar.MONDAY, 113500));
		assertFalse(openAt(Calendar.FRIDAY, 120000));
		assertTrue(openAt(Calendar.FRIDAY, 125501));
		assertFalse(openAt(Calendar.TUESDAY, 150500));
		assertFalse(openAt(Calendar.SATURDAY, 100000));
		assertFalse(openAt(Calendar.SUNDAY, 140000));
	}

	@Test
	public void minuteIndexSkipsLunchBreak() {
		// 9:30 is index 1. 12:00, inside the break, gives 121; 13:05 gives 127 and converts back
		// to 13:05; an hk market gives -1.
		assertEquals(1, TradingHours.toMinuteIndex("93000", "sh"));
		assertEquals(121, TradingHours.toMinuteIndex("120000", "sz"));
		assertEquals(127, TradingHours.toMinuteIndex("130500", "sh"));
		assertEquals("13:05", TradingHours.indexToTime(127, "sh"));
		assertEquals(-1, TradingHours.toMinuteIndex("93000", "hk"));
	}

}
