/*
 * Stores a provider's name and code, plus a start and an end time, as strings in one private
 * SharedPreferences file. Reads return empty strings as defaults. Every method fetches the
 * preferences from the given Context into the static field before using it, so no setup call is
 * needed.
 */
package com.belvenix.zyborder.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvenix.zyborder.entitys.CorpInfo;

public class PerformanceUtil
{
    public static String FILE_NAME = "provider.performance";

    private static String PROVIDER_NAME = "PROVIDER";

    private static String PROVIDER_CODE = "CODE";

    private static String START_TIME = "START_TIME";

    private static String END_TIME = "END_TIME";

    private static SharedPreferences sharedPreferences;

    public static void saveProviderName(Context context, CorpInfo corpInfo)
    {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // A null corpInfo writes empty strings, so a later getCorpInfo reads the same as if
        // nothing had been saved.
        if (corpInfo != null)
        {
            edit.putString(PROVIDER_NAME, corpInfo.getName());
            edit.putString(PROVIDER_CODE, corpInfo.getCode());
        }
        else
        {
            edit.putString(PROVIDER_NAME, "");
            edit.putString(PROVIDER_CODE, "");
        }
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded; that result is ignored here.
        edit.commit();
    }

    public static CorpInfo getCorpInfo(Context context)
    {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Always returns a new CorpInfo, never null. Keys that were never saved give an empty name
        // and code.
        CorpInfo corpInfo = new CorpInfo();
        corpInfo.setName(sharedPreferences.getString(PROVIDER_NAME, ""));
        corpInfo.setCode(sharedPreferences.getString(PROVIDER_CODE, ""));
        return corpInfo;
    }

    public static void saveStartTime(Context context, String startTime)
    {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(START_TIME, startTime);
        edit.commit();
    }

    public static String getStartTime(Context context)
    {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(START_TIME, "");
    }

    public static void saveEndTime(Context context, String endTime)
    {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(END_TIME, endTime);
        edit.commit();
    }

    public static String getEndTime(Context context)
    {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(END_TIME, "");
    }
}
