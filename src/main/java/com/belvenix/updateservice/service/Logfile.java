package com.belvenix.updateservice.service;

import android.content.Context;

import com.belvenix.util.CalendarUtil;

import java.io.FileOutputStream;

/**
 * Writes a log entry to a "...log.txt" file in the app's files directory, where BaseUploadService
 * picks it up for upload.
 */
public class Logfile {

	public static void writeLog(Context context, String level, String type, String content) {
		String fileName = CalendarUtil.getDateTimeNow() + "log.txt";
		try {
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_APPEND);
			out.write((level + " " + type + " " + content).getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
