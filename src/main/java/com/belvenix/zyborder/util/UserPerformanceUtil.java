/*
 * Stores and reads the signed-in user's account fields in a private SharedPreferences file, with
 * one string entry per field. getUserInfo builds a Consumer from those entries, and any missing
 * entry reads as an empty string. saveUserInfo writes a Consumer back, or sets every entry to an
 * empty string when there is no consumer or its user id is blank. Both methods reopen the
 * preferences file and store the handle in the shared static field, so neither depends on the
 * other having run first.
 */
package com.belvenix.zyborder.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.entitys.Consumer;

import java.util.Calendar;

public class UserPerformanceUtil {
	/**
	 * Reassigned on every call to either method, so it only ever holds the most recently opened
	 * handle.
	 */
	private static SharedPreferences sharedPreferences;
	
	public static String FILE_NAME = "user.performance";
	public static String USER_ID = "USER_ID";
	public static String USER_NAME = "USER_NAME";
	public static String USER_PASS = "USER_PASS";
	public static String USER_NICKNNAME = "USER_NICKNNAME";
	public static String USER_BIRTHDAY = "USER_BIRTHDAY";
	public static String USER_EMAIL = "USER_EMAIL";
	
	public static String LOGIN_TIME = "LOGIN_TIME";  //用户登录时间
	
	public static String RELA_NAME= "RELA_NAME";
	public static String USER_PHONE = "USER_PHONE";
	public static String USER_IDCARD = "USER_IDCARD";
	public static String USER_CORPCODE = "USER_CORPCODE";
	public static String USER_PRIVATEKEY = "USER_PRIVATEKEY";

	
	/***
	 * 获取用户配置文件中用户信息
	 * @param context
	 * @return
	 */
	public static Consumer getUserInfo(Context context){
		 Consumer consumer=new Consumer();
		 sharedPreferences= context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE); 
		 // Only eight fields are read back; nickname, email, birthday and login time are saved but
		 // are not restored into the Consumer here.
		 consumer.setUserId(sharedPreferences.getString(USER_ID, ""));
		 consumer.setLogin(sharedPreferences.getString(USER_NAME, ""));
		 consumer.setPass(sharedPreferences.getString(USER_PASS, ""));
		 consumer.setRelaName(sharedPreferences.getString(RELA_NAME, ""));
		 consumer.setMobile(sharedPreferences.getString(USER_PHONE, ""));
		 consumer.setIdcardno(sharedPreferences.getString(USER_IDCARD, ""));
		 consumer.setCorpCode(sharedPreferences.getString(USER_CORPCODE, ""));
		 consumer.setPrivateKey(sharedPreferences.getString(USER_PRIVATEKEY, ""));
		 return consumer;
		
	}
	
	
	/***
	 * 保存用户信息
	 * @param context
	 */
	public static void saveUserInfo(Context context,Consumer consumer){
		sharedPreferences=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null consumer or a blank user id is treated as a sign-out. Every key is overwritten
		// with an empty string rather than removed, so a later getUserInfo returns a Consumer
		// whose fields are all empty.
		if (consumer==null||StringUtils.isBlank(consumer.getUserId())) {
			editor.putString(USER_PASS, "");
			editor.putString(USER_ID, "");
			editor.putString(USER_NAME, "");
			editor.putString(USER_NICKNNAME, "");
			editor.putString(USER_EMAIL, "");
			editor.putString(USER_BIRTHDAY, "");
			editor.putString(RELA_NAME, "");
			editor.putString(USER_PHONE, "");
			editor.putString(USER_IDCARD, "");
			editor.putString(LOGIN_TIME, "");
			editor.putString(USER_CORPCODE, "");
			editor.putString(USER_PRIVATEKEY, "");
			
		}else {
			// The id and password are always written. The other fields are written only when
			// non-blank, so a blank field keeps whatever was stored before: saving a mobile of ""
			// after an earlier save with a number leaves the old number in place.
			editor.putString(USER_ID, consumer.getUserId());
			editor.putString(USER_PASS, consumer.getPass());
			if(!StringUtils.isBlank(consumer.getLogin()))
				editor.putString(USER_NAME, consumer.getLogin());
			if(!StringUtils.isBlank(consumer.getNickname()))
				editor.putString(USER_NICKNNAME, consumer.getNickname());
			if(!StringUtils.isBlank(consumer.getEmail()))
				editor.putString(USER_EMAIL, consumer.getEmail());
			if(!StringUtils.isBlank(consumer.getBirthday()))
				editor.putString(USER_BIRTHDAY, consumer.getBirthday());
			if(!StringUtils.isBlank(consumer.getRelaName()))
				editor.putString(RELA_NAME, consumer.getRelaName());
			if(!StringUtils.isBlank(consumer.getMobile()))
				editor.putString(USER_PHONE, consumer.getMobile());
			if(!StringUtils.isBlank(consumer.getIdcardno()))
				editor.putString(USER_IDCARD, consumer.getIdcardno());
			if(!StringUtils.isBlank(consumer.getCorpCode()))
				editor.putString(USER_CORPCODE, consumer.getCorpCode());
			if(!StringUtils.isBlank(consumer.getPrivateKey()))
				editor.putString(USER_PRIVATEKEY, consumer.getPrivateKey());
			// Stamps the current time, in CalendarUtil's date-time format, on each save of a real
			// user.
			editor.putString(LOGIN_TIME, CalendarUtil.getCalDateString(Calendar.getInstance(), CalendarUtil.STR_FOMATER_DATA_TIME));		
		}
		// commit writes to disk synchronously before returning, so a getUserInfo called right
		// afterwards sees the new values.
		editor.commit();
	}
	
}
