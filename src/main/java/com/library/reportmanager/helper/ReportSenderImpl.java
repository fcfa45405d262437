/*
 * Sends report beans to a server log endpoint as JSON arrays over HTTP POST, and when a post fails
 * it saves the reports in the local ReportDao store so that uploadCachedReports can send them
 * again. sendReport wraps one bean in a one-element list and sendReports posts a whole list. Both
 * go through postLog, which skips empty text and the literal "[]". A failed single report goes
 * through cacheReport, which tags the bean by connectivity on a TaskExecutor thread before
 * inserting it. A failed list is reinserted with insertAll.
 */
package com.library.reportmanager.helper;

import android.content.Context;
import android.text.TextUtils;

import com.library.common.AppEnvironment;
import com.library.common.HttpClient;
import com.library.common.TaskExecutor;
import com.library.common.utils.CollectionUtils;
import com.library.common.utils.GsonUtil;
import com.library.common.utils.NetworkUtils;
import com.library.reportmanager.bean.ReportBean;
import com.library.reportmanager.dao.ReportDao;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReportSenderImpl implements ReportSender {

    /**
     * Endpoint path passed to HttpClient.post for every upload in this class.
     */
    private final String reportLogPath = "adCenter_client_server_log/reportLog.do";

    private Context context;

    public ReportSenderImpl() {
        // The context comes from AppEnvironment at construction and is used for every later
        // ReportDao lookup. AdSdk's initializer calls AppEnvironment.init before its other setup.
        this.context = AppEnvironment.getInstance().getContext();
    }

    private void postLog(String json, ResponseStringCallback callback) {
        // An empty serialization or "[]" (an empty list, for example) means nothing to send, so no
        // request is made, the callback never fires and nothing is cached.
        if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, "[]")) {
            HttpClient.post(reportLogPath, json).execute(callback);
        }
    }

    private void cacheReport(final ReportBean bean) {
        if (bean != null) {
            // Tagging and the database insert run as a task on TaskExecutor rather than on the
            // calling thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override public void run() {
                    // The tag is "2" when the network is reported connected at the moment of
                    // caching and "1" otherwise, so stored rows keep the connectivity seen when
                    // the send failed.
                    if (NetworkUtils.isNetworkConnected()) {
                        bean.setReportTag("2");
                    } else {
                        bean.setReportTag("1");
                    }
                    ReportDao.getInstance(context).insert(bean);
                }
            });
        }
    }

    /**
     * 上传本地缓存的日志
     */
    @Override
    public void uploadCachedReports() {
        // The whole upload, including the queryAll database read, runs on TaskExecutor.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override public void run() {
                final List<ReportBean> reports = ReportDao.getInstance(context).queryAll();
                if (!CollectionUtils.isEmpty(reports)) {
                    String json = GsonUtil.GSON_EXCLUDE_PUBLIC.toJson(reports);
                    if (!TextUtils.isEmpty(json) && !TextUtils.equals("[]", json)) {
                        postLog(json, new ResponseStringCallback() {
                            public void handleResponse(String response, int id) {

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On failure the batch that was just read is written back with
                                // insertAll; reports is final so this callback can capture it.
                                ReportDao.getInstance(context).insertAll(reports);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public void sendReport(final ReportBean report) {
        if (report != null) {
            // A single report is sent as a one-element JSON array, in the same format as batch
            // uploads.
            List<ReportBean> list = new ArrayList<>();
            list.add(report);
            postLog(GsonUtil.GSON_EXCLUDE_PUBLIC.toJson(list), new ResponseStringCallback() {
                public void handleResponse(String response, int id) {

                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed single send goes through cacheReport and gets the connectivity tag,
                    // while a failed batch below is stored with insertAll without that tagging
                    // step.
                    cacheReport(report);
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }
            });
        }
    }

    @Override
    public void sendReports(final List<ReportBean> reports) {
        // An empty list serializes to "[]" and is dropped by postLog without a request.
        postLog(GsonUtil.GSON_EXCLUDE_PUBLIC.toJson(reports), new ResponseStringCallback() {
            public void handleResponse(String response, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed batch is stored as a whole with insertAll.
                ReportDao.getInstance(context).insertAll(reports);
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
        });
    }
}
