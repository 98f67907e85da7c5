package com.belvenix.zyborder.calendar;

import java.util.Calendar;

/**
 * Text colours of the calendar's days.
 */
public class DayStyle {

	/** Holidays and weekends red, today blue, other days black. */
	public static int getColorText(boolean bHoliday, boolean bToday, int iDayOfWeek) {
		if (bToday) {
			return 0xFF1E6FD9;
		}
		if (bHoliday || iDayOfWeek == Calendar.SATURDAY || iDayOfWeek == Calendar.SUNDAY) {
			return 0xFFD93A1E;
		}
		return 0xFF000000;
	}
}
