/*
 * Stores ReportBean records in the report table of the ad.db SQLite database through DbHelper, as
 * a process-wide singleton. Beans are converted to JSON and passed to insertJson, either on the
 * caller's thread or on TaskExecutor. They are read back by queryAll, which then deletes from the
 * table.
 */
package com.library.reportmanager.dao;

import android.content.Context;

import com.library.common.TaskExecutor;
import com.library.common.db.DbHelper;
import com.library.common.utils.CollectionUtils;
import com.library.common.utils.JsonUtils;
import com.library.common.utils.LogUtils;
import com.library.reportmanager.bean.ReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportDao extends DbHelper {
    private final String TABLE_NAME = "report";
    private static ReportDao instance;
    private final String CREATE_TABLE_SQL = "CREATE TABLE report (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "zone_id TEXT," + "local_id TEXT," + "data_source TEXT," + "provider TEXT," + "ad_type TEXT," + "click_effect TEXT," + "ad_id INTEGER," + "event TEXT," + "value TEXT," + "uuid TEXT," + "time TEXT," + "description TEXT," + "reportTag TEXT" + ")";

    private ReportDao(Context context) {
        super(context);
    }

    public static ReportDao getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock keeps two threads from each building an
            // instance; the database is opened right after construction.
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new ReportDao(context);

                    if (instance.getDatabase() == null || !instance.getDatabase().isOpen()) {
                        instance.openDatabase();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    protected int getVersion(Context context) {
        return 4;
    }

    public void insert(ReportBean reportBean) {
        try {
            String json = JsonUtils.toJson(reportBean);
            insertJson(TABLE_NAME, json);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public void insertAll(final List<ReportBean> beans) {
        // Returns at once, and rows are written later on TaskExecutor. An exception on one bean
        // ends the loop, so beans already inserted stay and the rest are skipped.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ReportBean bean : beans) {
                        String json = JsonUtils.toJson(bean);
                        insertJson(TABLE_NAME, json);
                    }
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }
        });
    }

    @Override
    protected String getDbName(Context context) {
        return "ad.db";
    }

    @Override
    protected String[] getCreateSqls(Context context) {
        return new String[]{CREATE_TABLE_SQL};
    }

    public List<ReportBean> queryAll() {
        final String sql = "select * from " + TABLE_NAME;
        try {
            List<Map> maps = query(sql, null);
            if (CollectionUtils.isEmpty(maps)) {
                // Gives null, not an empty list, both for an empty table and on any error, so
                // callers must check for null.
                return null;
            }

            List<ReportBean> beans = new ArrayList<>();
            for (Map map : maps) {
                // Rows that fromMap turns into null are left out of the result but are still
                // reached by the delete below.
                ReportBean bean = JsonUtils.fromMap(map, ReportBean.class);
                if (bean != null) {
                    beans.add(bean);
                }
            }

            // Called with a null condition only after every row was converted; if an exception
            // comes earlier, no delete runs and the rows remain for the next call.
            delete(TABLE_NAME, null);

            return beans;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return null;
    }

    @Override
    protected String[] getUpgradeSqls(Context context) {
        // Drops the table before recreating it, so reports still stored when these statements run
        // are lost.
        return new String[]{"DROP TABLE IF EXISTS report;", CREATE_TABLE_SQL};
    }
}
