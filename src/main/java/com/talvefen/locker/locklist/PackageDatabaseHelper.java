package com.talvefen.locker.locklist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of PackageListStore. Its tables are created on demand by PackageListStore.
 */
public class PackageDatabaseHelper extends SQLiteOpenHelper {

    public PackageDatabaseHelper(Context context) {
        super(context, "packages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
