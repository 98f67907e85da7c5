/*
 * Lazily creates one Gson that reads and writes dates in the STR_CALENDAR_FOMATER_DATE pattern.
 * The gson field is public and not final, so assigning it replaces what create returns.
 */
package com.belvenix.zyborder.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonParser
{
    public static final String STR_CALENDAR_FOMATER_DATE = "MMM dd,yyyy hh:mm:ss aaa";

    public static Gson gson = null;

    public static Gson create()
    {
        if (gson == null)
        {
            gson = new GsonBuilder().setDateFormat(STR_CALENDAR_FOMATER_DATE).create();
        }
        return gson;
    }

    private GsonParser()
    {

    }
}
