/*
 * Wraps one SQLiteDatabase that a subclass describes through its name, version and create and
 * upgrade SQL. openDatabase must run before insertJson, query, delete or getDatabase, since they
 * all use the field it sets. SQLiteOpenHelper runs the create statements on a new file and the
 * upgrade statements when the stored version is lower than getVersion. Rows go in as JSON objects
 * and come out as maps of column name to text.
 */
package com.library.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the SDK's SQLite stores: a subclass names the database, its version and the SQL that
 * creates or upgrades its tables.
 */
public abstract class DbHelper {
    private final Context context;
    private SQLiteDatabase database;

    protected DbHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    protected abstract int getVersion(Context context);

    protected abstract String getDbName(Context context);

    protected abstract String[] getCreateSqls(Context context);

    protected abstract String[] getUpgradeSqls(Context context);

    /**
     * Each call builds a new helper and replaces the database field; synchronized keeps two calls
     * from interleaving.
     */
    public synchronized void openDatabase() {
        database = new SQLiteOpenHelper(context, getDbName(context), null, getVersion(context)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : getCreateSqls(context)) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Every upgrade statement runs whatever the old version was, so each must suit any
                // older schema it may meet.
                for (String sql : getUpgradeSqls(context)) {
                    db.execSQL(sql);
                }
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Inserts one row whose columns are the keys of the JSON object.
     */
    public void insertJson(String table, String json) throws Exception {
        JSONObject object = new JSONObject(json);
        ContentValues values = new ContentValues();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored as its text, so a JSON number 5 goes in as the string "5".
            values.put(key, object.getString(key));
        }
        // insertOrThrow turns a failed insert, such as a constraint clash, into an SQLException
        // for the caller.
        database.insertOrThrow(table, null, values);
    }

    /**
     * Each row as a map of column name to its text.
     */
    public List<Map> query(String sql, String[] args) {
        List<Map> rows = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return rows;
    }

    public int delete(String table, String where) {
        return database.delete(table, where, null);
    }
}
