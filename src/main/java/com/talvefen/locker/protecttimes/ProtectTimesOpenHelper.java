/*
 * Opens protectTimes.db at version 1 and creates the protecttimes table with an autoincrement id,
 * a varchar(128) package name column and an integer count. onUpgrade does nothing, so a version
 * bump leaves the schema unchanged.
 */
package com.talvefen.locker.protecttimes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database opener of protect times
 */
public class ProtectTimesOpenHelper extends SQLiteOpenHelper {
    public ProtectTimesOpenHelper(Context context) {
        super(context, "protectTimes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table protecttimes(_id integer primary key autoincrement, protectPackagename varchar(128), protectTimes integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
