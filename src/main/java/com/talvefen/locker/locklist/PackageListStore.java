/*
 * Stores package-name lists as SQLite tables, one table per list name passed by callers, each with
 * _id and package columns created on first use. Every database access opens through openDatabase,
 * which also creates the table, and closes the database afterwards. Writes and async queries run
 * on one single-thread executor in submission order. loadPackages blocks its caller until its
 * query, queued behind earlier writes, finishes. Inserts and deletes set the lock-list-changed
 * preference so readers know to reload.
 */
package com.talvefen.locker.locklist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.talvefen.locker.util.LockPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PackageListStore {

    /**
     * Static so InstanceHolder can hand it to the constructor; getInstance stores the application
     * context before the holder class is first loaded.
     */
    private static Context appContext;
    private static ExecutorService executor;

    private PackageListStore(Context context) {
        appContext = context;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * A context is needed on the first call, since the holder builds the single instance from
     * appContext at that moment; later contexts are ignored once appContext is set.
     */
    public static PackageListStore getInstance(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }

        return InstanceHolder.instance;
    }

    /**
     * Synchronized so the executor thread and loadPackages callers do not open and create tables
     * at the same time. Returns null for an empty table name or when opening or creating fails,
     * including a full disk, and callers treat null as nothing to do.
     */
    private synchronized SQLiteDatabase openDatabase(String table) {
        SQLiteDatabase db = null;
        if (!TextUtils.isEmpty(table)) {
            // The table name is concatenated into the SQL, so it has to be a plain identifier
            // supplied by the code, not user text.
            String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + table +
                    "(_id INTEGER PRIMARY KEY,"
                    + "package" + " TEXT);";
            try {
                db = new PackageDatabaseHelper(appContext).getWritableDatabase();
                if (db.isOpen()) {
                    db.execSQL(CREATE_TABLE_SQL);
                }
            } catch (SQLiteFullException exFull) {
                db = null;
            } catch (SQLException ex) {
                db = null;
            }
        }
        return db;
    }

    /**
     * Returns an empty list when the database cannot be opened; a read error ends the loop and
     * keeps the names read so far.
     */
    private List<String> queryPackages(String table) {
        List<String> packages = new ArrayList<>();
        SQLiteDatabase db = openDatabase(table);
        if (db != null) {
            Cursor cursor =
                    db.query(table, new String[]{"package"},
                            null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    packages.add(cursor.getString(cursor.getColumnIndex("package")));
                }
            } catch (Exception ex) {
            } finally {
                cursor.close();
                db.close();
            }
        }

        return packages;
    }

    /**
     * Returns null, not an empty list, when the table cannot be opened, the wait is interrupted or
     * the query throws. It must not be called from the executor's own thread, where waiting on the
     * queued query would never return.
     */
    public List<String> loadPackages(String table) {
        List<String> packages = null;
        SQLiteDatabase db = openDatabase(table);
        if (db != null) {
            // Opened only to check the table; the query opens its own.
            db.close();
            Future<List<String>> task = executor.submit(new PackageQuery(table));

            try {
                packages = task.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return packages;
    }

    /**
     * The callback runs on the executor thread, not the caller's, and a null callback skips the
     * query entirely.
     */
    public void queryPackagesAsync(final String table, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(queryPackages(table));
                }
            }
        });
    }

    public void addPackageWithCallback(final String packageName, final String table, final ResultCallback callback) {
        // Null or empty names are dropped without a callback; when the database cannot be opened,
        // the callback is not called either.
        if (!TextUtils.isEmpty(packageName)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    long id = 0;
                    SQLiteDatabase db = openDatabase(table);
                    if (db != null) {
                        ContentValues values = new ContentValues();
                        values.put("package", packageName);
                        // insert returns the new row id, or -1 on failure, and that value is what
                        // onInserted receives.
                        id = db.insert(table, null, values);
                        db.close();
                        // The lock list is marked changed after every insert, even when insert
                        // returned -1.
                        LockPreferences.setLockListChanged(appContext, true);
                        if (callback != null) {
                            callback.onInserted(id);
                        }
                    }
                }
            });
        }
    }

    public void addPackage(String table, String packageName) {
        addPackageWithCallback(packageName, table, null);
    }

    public void removePackagesWithCallback(final String table, final ResultCallback callback, final String... packageNames) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The total is the sum of rows removed per name, e.g. two names matching 1 and 0
                // rows report 1; every row matching a name is removed.
                long count = 0;
                SQLiteDatabase db = openDatabase(table);
                if (db != null) {
                    // The where clause has one placeholder, so each name is deleted on its own.
                    for (String packageName : packageNames) {
                        count += db.delete(table,
                                "package" + " = ?", new String[]{packageName});
                    }
                    db.close();
                    LockPreferences.setLockListChanged(appContext, true);
                    if (callback != null) {
                        callback.onDeleted(count);
                    }
                }
            }
        });
    }

    public void removePackages(String table, String... packageNames) {
        removePackagesWithCallback(table, null, packageNames);
    }

    public void reset(String table) {

    }

    /**
     * Marks the lock list as changed, so that AppLockService reloads it.
     */
    public void commit(String table) {
        LockPreferences.setLockListChanged(appContext, true);
    }

    /**
     * Waits on loadPackages and so on queued writes; a table that cannot be opened reads as not
     * containing the name.
     */
    public boolean containsPackage(String table, String packageName) {
        List<String> packageNames = loadPackages(table);
        boolean exist = false;
        if (packageNames != null) {
            exist = packageNames.contains(packageName);
        }
        return exist;
    }

    /**
     * Lazy holder: the instance is built when getInstance first touches this class, using whatever
     * appContext holds then.
     */
    static class InstanceHolder {
        private static PackageListStore instance = new PackageListStore(appContext);
    }

    /**
     * Task that loadPackages submits to the executor; call returns the List from queryPackages
     * typed as Object.
     */
    public class PackageQuery implements Callable {
        private String table;

        public PackageQuery(String table) {
            this.table = table;
        }

        public List<String> queryTable() throws Exception {
            return queryPackages(table);
        }

        @Override
        public Object call() throws Exception {
            return queryTable();
        }
    }
}
