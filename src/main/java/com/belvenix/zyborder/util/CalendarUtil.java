package com.belvenix.zyborder.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as text. getDateTimeNow() and STR_FOMATER_DATA_TIME come from the base CalendarUtil.
 */
public class CalendarUtil extends com.belvenix.util.CalendarUtil {

	/** 日期 */
	public static final String STR_FOMATER_DATA = "yyyy-MM-dd";

	/** 预订表单上显示的日期 */
	public static final String STR_FOMATER_DATA5 = "yyyy年MM月dd日";

	/** 支付请求时间 */
	private static final String STR_FOMATER_PAY_TIME = "yyyyMMddHHmmss";

	public static String getDateTimeNow(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** 今天，STR_FOMATER_DATA */
	public static String getDateTimeNow2() {
		return getDateTimeNow(STR_FOMATER_DATA);
	}

	/** 今天，STR_FOMATER_DATA5 */
	public static String getDateTimeNow3() {
		return getDateTimeNow(STR_FOMATER_DATA5);
	}

	public static String getDateTimeNow4() {
		return getDateTimeNow(STR_FOMATER_PAY_TIME);
	}

	public static String getCalDateString(Calendar calendar, String format) {
		return new SimpleDateFormat(format).format(calendar.getTime());
	}

	private static Date parse(String value, String format) {
		try {
			return new SimpleDateFormat(format).parse(value);
		} catch (ParseException e) {
			throw new IllegalArgumentException(value + " is not " + format, e);
		}
	}

	/**
	 * Reads value in fromFormat and writes it in toFormat; throws IllegalArgumentException when the
	 * value does not read.
	 */
	public static String changeFormat(String value, String fromFormat, String toFormat) {
		return new SimpleDateFormat(toFormat).format(parse(value, fromFormat));
	}

	/** date (STR_FOMATER_DATA) moved by n days, e.g. ("2014-03-10", -7) gives "2014-03-03". */
	public static String nDaysAfterOneDateString(String date, int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(date, STR_FOMATER_DATA));
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return getCalDateString(calendar, STR_FOMATER_DATA);
	}

	/** Nights between two STR_FOMATER_DATA5 dates, e.g. 1日 to 3日 gives 2. */
	public static int getNumberDate(String end, String start) {
		long millis = parse(end, STR_FOMATER_DATA5).getTime() - parse(start, STR_FOMATER_DATA5).getTime();
		return (int) Math.round(millis / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * Day n of the selectable range counting today as day 1, in STR_FOMATER_DATA: getriqi(1) is today.
	 */
	public static String getriqi(int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, n - 1);
		return getCalDateString(calendar, STR_FOMATER_DATA);
	}
}
