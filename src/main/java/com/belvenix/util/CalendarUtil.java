package com.belvenix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarUtil {

	/** 日期时间格式，服务器日期 */
	public static final String STR_FOMATER_DATA_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The current time in STR_FOMATER_DATA_TIME, used as a request time and a log file name.
	 */
	public static String getDateTimeNow() {
		return new SimpleDateFormat(STR_FOMATER_DATA_TIME).format(new Date());
	}
}
