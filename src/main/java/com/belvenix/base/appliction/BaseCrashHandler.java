/*
 * Process-wide uncaught-exception handler that turns a crash into a log entry for the upload
 * service before the previous default handler runs. init must be called first: it saves the
 * earlier default handler, installs this one and caches the display metrics that handleException
 * prefixes to each report. setApplication supplies the application whose uplodLog receives the
 * text.
 */
package com.belvenix.base.appliction;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belvenix.updateservice.service.Logfile;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = BaseCrashHandler.class.getSimpleName();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static BaseCrashHandler INSTANCE;
	private BaseUtilApplication mAppApplication;
	private Context mContext;//程序的Context对象

	private BaseCrashHandler() {
	}

	/** 获取实例 ,单例模式 */
	public static BaseCrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BaseCrashHandler();
		}
		return INSTANCE;
	}
	
	public void init(Context ctx){
		
		// 获取系统默认的UncaughtException处理器  
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
        // 设置该CrashHandler为程序的默认处理器  
        Thread.setDefaultUncaughtExceptionHandler(this); 
		mContext = ctx;
		
		mDisplayMetrics = ctx.getResources().getDisplayMetrics();
	}
	
	public void setApplication(BaseUtilApplication context){
		mAppApplication = context;
	}
	
	DisplayMetrics mDisplayMetrics;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException runs first, whatever follows; both branches then call the handler that
		// init saved, so the usual crash handling follows the report.
		if (!handleException(ex) && mDefaultHandler != null ){
			mDefaultHandler.uncaughtException(thread, ex);  

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			String excString = sw.toString();
			try {
				Log.e("appl;", "处理异常");

			} catch (Exception e) {
				Logfile.writeLog(mContext, "err","错误", excString);
			}
			
		}else {
			mDefaultHandler.uncaughtException(thread, ex);
			
		}

	}

	/**
	 * Returns true once the text has been handed to uplodLog without an exception, even if the
	 * service was not connected and nothing was stored. Returns false for a null throwable or when
	 * the call throws, as it does before setApplication has been called.
	 */
	private boolean handleException(Throwable ex) {
		boolean isOk = false;
		if (ex == null) {
			return false;
		}
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		StringBuffer sb = new StringBuffer();
		// The report starts with density, width and height: density 2.0 at 1080x1920 gives
		// "2.0w1080h1920", followed directly by the stack trace. mDisplayMetrics must already have
		// been set by init.
		sb.append(mDisplayMetrics.density);
		sb.append("w").append(mDisplayMetrics.widthPixels)
			.append("h").append(mDisplayMetrics.heightPixels);
		sb.append(sw.toString());
		String excString = sb.toString();
		try {
			mAppApplication.uplodLog("err", "错误",excString);
			isOk = true;
		} catch (Exception e2) {
		}
		return isOk;
	}
	
	

}
