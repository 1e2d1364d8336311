/*
 * Maps sh and sz clock times to minute slots of a 243-slot day and back, and checks the clock
 * against the session bounds. Slot 0 is 09:29, slots 1 to 121 are 09:30 to 11:30, and slots 122 to
 * 242 are 13:00 to 15:00, so toMinuteIndex and indexToTime invert each other within those ranges.
 * isBusinessTime formats the current time with Formats.timeFormat and compares it to SessionTimes.
 */
package com.zenlato.trade;

import com.zenlato.util.Formats;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class TradingHours {

	public static String TAG = "CheckBusinessTime";

	/**
	 * Takes HHmmss with or without a leading zero, so "93000" and "093000" both mean 9:30. Seconds
	 * are dropped, and other string lengths or other markets give -1.
	 */
	public static int toMinuteIndex(String time,String marketType){
		int rt = -1;
		int hour = 0;
		int minute = 0;
		if(time.length()==5){
			hour = Integer.parseInt(time.substring(0,1));
			minute = Integer.parseInt(time.substring(1,3));
		}else if(time.length()==6){
			hour = Integer.parseInt(time.substring(0,2));
			minute = Integer.parseInt(time.substring(2,4));
		}
		int timeScope = 0;
		if("sh".equals(marketType)||"sz".equals(marketType)){
			// 569=09:29, 690=11:30, 780=13:00, 900=15:00 (minutes since midnight)
			timeScope = hour*60+minute;
			if(timeScope<569){
				rt = -1;
			}else if(timeScope>=569&&timeScope<=690){
				rt = timeScope-569;
			}else if(timeScope>690&&timeScope<780){
				rt = 121;
			}else if(timeScope>=780&&timeScope<=900){
				// Afternoon slots continue after slot 121: 13:00 gives 121+0+1=122 and 15:00 gives
				// 242, while times in the lunch gap pin to 121.
				rt = 690-569+(timeScope-780)+1;
			}else{
				rt = 242;
			}
		}
		return rt;
	}
	
	public static String indexToTime(int index,String marketType) {
		StringBuffer rt = new StringBuffer();
		if("sh".equals(marketType)||"sz".equals(marketType)){
			if(index==0){
				rt.append("09:29");
			}else if(index>0&&index<=121){
				// Only hour and minute are read back, so the date fields do not matter; index 1
				// gives 09:30 and index 121 gives 11:30.
				GregorianCalendar gc = new GregorianCalendar(1970, 1, 1, 9, 30);
				gc.add(Calendar.MINUTE, index-1);
				int hour = gc.get(GregorianCalendar.HOUR_OF_DAY);
				int minute = gc.get(GregorianCalendar.MINUTE);
				if(hour<10){
					rt.append("0");
				}
				rt.append(hour);
				rt.append(":");
				if(minute<10){
					rt.append("0");
				}
				rt.append(minute);
			}else if(index>=122&&index<=242){
				GregorianCalendar gc = new GregorianCalendar(1970, 1, 1, 13, 0);
				gc.add(Calendar.MINUTE, index-122);
				int hour = gc.get(GregorianCalendar.HOUR_OF_DAY);
				int minute = gc.get(GregorianCalendar.MINUTE);
				if(hour<10){
					rt.append("0");
				}
				rt.append(hour);
				rt.append(":");
				if(minute<10){
					rt.append("0");
				}
				rt.append(minute);
			}
		}
		return rt.toString();
	}
	
	public static boolean isBusinessTime(){
		boolean rt = false;
		GregorianCalendar gc = new GregorianCalendar();
		int month = gc.get(Calendar.MONTH) + 1;
		// Calendar months are zero-based; October 1 to 7 is treated as closed.
		if(month==10){
			int day = gc.get(Calendar.DAY_OF_MONTH);
			if(day==1||day==2||day==3||day==4||day==5||day==6||day==7){
				return rt;
			}
		}
		int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);
		switch (dayOfWeek) {
			case Calendar.MONDAY:
			case Calendar.TUESDAY:
			case Calendar.WEDNESDAY:
			case Calendar.THURSDAY:
			case Calendar.FRIDAY:{
				String timeStr = Formats.timeFormat.format(new Date());
				int timeData = Integer.parseInt(timeStr);
				// Bounds are exclusive: 10:15:30 parses to 101530 and counts as open, while
				// exactly 09:25:00 does not.
				if(((timeData>SessionTimes.morningStart&&timeData<SessionTimes.morningEnd)
						||(timeData>SessionTimes.afternoonStart&&timeData<SessionTimes.afternoonEnd))){
					rt = true;
				}
			}break;
			default:{
				rt = false;
			}
		}
		return rt;
	}
	
}
