/*
 * Keeps a per-package counter in the protecttimes table through one writable database opened when
 * the singleton is built. Inserts and increments are queued on a one-thread pool, and each runs as
 * a transaction that first reads the row with queryRecord. As a result this class gives a package
 * at most one row, and increments never interleave. Calls to queryRecord from outside run directly
 * on the caller's thread.
 */
package com.talvefen.locker.protecttimes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ProtectTimesDao using ProtectTimesOpenHelper.java
 */
public class ProtectTimesDao {
    //support multi-thread,using thread safe singleton pattern
    private static volatile ProtectTimesDao instance;
    /**
     * Opened once and kept open for the life of the singleton; every method uses this same
     * connection.
     */
    private SQLiteDatabase database;
    private Context appContext;

    /**
     * Holds at most 128 pending tasks; with the default rejection policy, a further execute throws
     * RejectedExecutionException on the calling thread.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(128);
    /**
     * One core and one maximum thread, so queued tasks run one at a time in queue order.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, taskQueue);

    private ProtectTimesDao(Context context) {
        appContext = context.getApplicationContext();
        try {
            database = new ProtectTimesOpenHelper(appContext).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the volatile field builds a single instance; the context passed on
     * later calls is ignored.
     */
    public static ProtectTimesDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ProtectTimesDao.class) {
                if (instance == null) {
                    instance = new ProtectTimesDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * insert a new app to protecttimes table.
     *
     * @param entry
     */
    public void insertRecord(final ProtectEntry entry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    database.beginTransaction();
                    //should check is already exsit or not
                    if (queryRecord(entry.getPackageName()) == null) {
                        ContentValues values = new ContentValues();
                        values.put("protectPackagename", entry.getPackageName());
                        values.put("protectTimes", entry.getTimes());
                        database.insert("protecttimes", null, values);
                        // When the row already exists the transaction is left unmarked, so
                        // endTransaction rolls back a transaction that wrote nothing.
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                }
            }
        });

    }

    /**
     * increment a record
     *
     * @param packageName packageName which will be incrementted
     */
    public void incrementTimes(final String packageName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //should check the packageName is exist
                    database.beginTransaction();
                    ProtectEntry entry = queryRecord(packageName);
                    if (entry != null) {
                        ContentValues values = new ContentValues();
                        // A stored count of 3 becomes 4; an unknown package gets no row, and the
                        // transaction still commits with no change.
                        values.put("protectTimes", entry.getTimes() + 1);
                        database.update("protecttimes", values, "protectPackagename" + "=?",
                                new String[]{packageName});
                    }
                    database.setTransactionSuccessful();

                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * query a record from protecttimes table
     *
     * @param packageName packagename
     * @return protect times record
     */
    public ProtectEntry queryRecord(String packageName) {
        // Returns null when no row matches; if several match, the loop leaves the last one read.
        ProtectEntry entry = null;
        Cursor cursor = database.query("protecttimes", null, "protectPackagename" + "=?",
                new String[]{packageName}, null, null, null);
        // The wrapper reads from the same underlying cursor the loop moves, so readRecord sees
        // each row in turn.
        ProtectEntryCursor entryCursor = new ProtectEntryCursor(cursor);
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                entry = entryCursor.readRecord();
            }
        } finally {
            cursor.close();
        }
        return entry;
    }
}
