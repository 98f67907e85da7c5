/*
 * SQLite helper whose onCreate runs the statement stored in sCreateTableCommand when the database
 * is first created. onUpgrade only logs and changes no schema.
 */
package com.belvenix.zyborder.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

public class OrderDbHelper extends SQLiteOpenHelper
{

    private static final String TAG = "OrderDbHelper";

    /**
     * 用于建表语句.
     */
    public String sCreateTableCommand;

    public OrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        Log.d(TAG, "OrderDbHelper()");
        // The command starts empty, so it must be assigned before a new database is first opened;
        // otherwise onCreate creates no table.
        sCreateTableCommand = "";
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.d(TAG, "onCreate()");
        if (!TextUtils.isEmpty(sCreateTableCommand))
        {
            db.execSQL(sCreateTableCommand);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
    {
        Log.d(TAG, "onUpgrade()");

    }
}
