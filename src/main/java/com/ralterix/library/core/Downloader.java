/*
 * Downloads one update file at a time, resumes from a partial temp file, and uploads status
 * records afterwards. A call is ignored while the shared downloading flag is set. A finished file
 * named from the URL's MD5 is returned at once. Otherwise bytes are requested from the partial
 * file's length, written at that offset, and the temp file is renamed when done. A first failure
 * schedules one retry after five seconds, and a failure on that retry reports an error and uploads
 * the records.
 */
package com.ralterix.library.core;

import android.text.TextUtils;

import com.ralterix.library.DeviceInfo;
import com.ralterix.library.callback.DownloadCallback;
import com.ralterix.library.model.ReportBean;
import com.ralterix.library.model.UpInfo;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {
    private static Downloader instance;
    private final OkHttpClient client = new OkHttpClient();
    private boolean downloading = false;
    private long minFreeSpace = 1024 * 1024 * 2; //2M
    /**
     * Status records of the current attempt; replaced at each download start and uploaded on
     * success or final failure.
     */
    private List<ReportBean> reports = new ArrayList();

    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    private Downloader() {
    }

    private void addReport(int status, String desc, int type, int id, int pluginId) {
        ReportBean report = new ReportBean(status, id, pluginId);
        report.setUpgrade_type(type);
        report.setDesc(desc);
        reports.add(report);
    }

    /**
     * Clears the busy flag before notifying so a new download can start. Then records status 804
     * with the error text and uploads all records of this attempt.
     */
    private void fail(final DownloadCallback callback, String error, int type, int id, int pluginId) {
        downloading = false;
        callback.onError(error);
        addReport(804, error, type, id, pluginId);
        ReportUploader.getInstance().upload(reports);
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteFile(File file) {
        if (null != file) {
            file.delete();
        }
    }

    /**
     * Returns false when the source is missing or renameTo fails, so the caller falls back to the
     * temp path.
     */
    private boolean renameFile(String oriFileName, String newFileName) {
        boolean success = false;
        File oriFile = new File(oriFileName);
        if (oriFile.exists()) {
            File newFile = new File(newFileName);
            success = oriFile.renameTo(newFile);
        }
        return success;
    }

    /**
     * Lives under DeviceInfo's cache path, so DeviceInfo.init must have run.
     */
    private File getTempDir() {
        File dir = new File(DeviceInfo.getCachePath(), "temp");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Each retry gets a new Timer, and the task cancels it so the timer thread ends. The task also
     * clears the busy flag the failed attempt left set, then reruns with retry true, so at most
     * one retry follows a first attempt.
     */
    private void scheduleRetry(final String url, final int type, final UpInfo info,
                               final DownloadCallback callback) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                downloading = false;
                download(url, type, info, callback, true);
            }
        };
        timer.schedule(task, 5 * 1000);
    }

    public void download(final String url, final int type, final UpInfo info, final DownloadCallback callback) {
        download(url, type, info, callback, false);
    }

    public void download(final String url, final int type, final UpInfo info,
                         final DownloadCallback callback, final boolean retry) {
        if (downloading) {
            return;
        }

        downloading = true;
        reports = new ArrayList();
        // Type 0 takes the report's plugin id from the upgrade id, 1 from the hotfix, 2 from the
        // plugin; other types keep 0.
        int pluginId = 0;
        if (0 == type) {
            pluginId = info.getUpgrade_id();
        } else if (1 == type) {
            pluginId = info.getHotfix().getPlugin_id();
        } else if (2 == type) {
            pluginId = info.getPlugin().getPlugin_id();
        }
        final int f_pluginId = pluginId;
        final String downloadPrefix = "apk.";
        final String downloadSuffix = ".apk";
        // Partial data goes to "apk.<md5>" and the finished file is "<md5>.apk", both from the
        // URL's hex MD5. The same URL always maps to the same two files, which makes resuming and
        // the finished-file hit below possible.
        final String tempFileName = downloadPrefix + Md5Util.md5(url);
        final String downloadName = Md5Util.md5(url) + downloadSuffix;
        long currentLenght = 0;
        File destDir = getTempDir();
        final String destDirString = destDir.getAbsolutePath();
        if (!TextUtils.isEmpty(downloadName)) {
            File download = new File(destDirString, downloadName);
            // A finished file returns at once, with no request and no report.
            if (download.exists()) {
                callback.onDownloaded(type, download.getAbsolutePath());
                downloading = false;
                return;
            }
        }

        // Checked after the finished-file test, so an existing download is still returned when the
        // disk is nearly full.
        if (destDir.getUsableSpace() < minFreeSpace) {
            fail(callback, "UsableSpace " + destDir.getUsableSpace() + " less than " + minFreeSpace, type, info.getUpgrade_id(), pluginId);
            return;
        }

        // Any leftover partial file sets the resume offset, e.g. 300000 saved bytes send
        // "bytes=300000-".
        final File apkFile = new File(destDirString, tempFileName);
        if (apkFile.exists()) {
            currentLenght = apkFile.length();
        }
        if (retry) {
            addReport(801, "start downloading", type, info.getUpgrade_id(), pluginId);
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("RANGE", "bytes=" + currentLenght + "-")
                .build();

        final long f_currentLenght = currentLenght;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!retry) {
                    scheduleRetry(url, type, info, callback);
                } else {
                    fail(callback, "http request failed:" + e.getMessage(), type, info.getUpgrade_id(), f_pluginId);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    byte[] buf = new byte[2048];
                    // A 206 reply carries only the remainder, so the saved length is added back:
                    // 700000 new bytes after 300000 saved gives 1000000. Any other success counts
                    // from zero.
                    final long totalLenght = response.body().contentLength() + (response.code() == 206 ? f_currentLenght : 0);
                    InputStream is = null;
                    RandomAccessFile rfile = null;
                    BufferedInputStream bufferIS = null;
                    try {
                        long offset = 0;
                        // A full reply means the range was not applied, so the old partial file is
                        // deleted and writing starts at offset 0.
                        if (response.code() == 206) {
                            offset = f_currentLenght;
                        } else {
                            deleteFile(apkFile);
                        }
                        // Mode "rwd" writes file content synchronously to storage on every write.
                        rfile = new RandomAccessFile(apkFile, "rwd");
                        rfile.seek(offset);
                        is = response.body().byteStream();
                        bufferIS = new BufferedInputStream(is);
                        int len = 0;
                        while ((len = bufferIS.read(buf)) > 0) {
                            rfile.write(buf, 0, len);
                            offset += len;
                            // Percent of the total written, computed in float and truncated, e.g.
                            // 500000 of 1000000 gives 50.
                            callback.onProgress((int) ((offset * 1.0f / totalLenght) * 100));
                        }

                        // If renaming fails, the complete data is still delivered under the temp
                        // name.
                        if (renameFile(destDirString + File.separator + tempFileName,
                                destDirString + File.separator + downloadName)) {
                            callback.onDownloaded(type, destDirString + File.separator + downloadName);
                        } else {
                            callback.onDownloaded(type, destDirString + File.separator + tempFileName);
                        }
                        addReport(803, "download success", type, info.getUpgrade_id(), f_pluginId);
                        ReportUploader.getInstance().upload(reports);
                        downloading = false;
                    } catch (final Exception e) {
                        if (!retry) {
                            scheduleRetry(url, type, info, callback);
                        } else {
                            fail(callback, e.getMessage(), type, info.getUpgrade_id(), f_pluginId);
                        }

                    } finally {
                        if (null != response) {
                            closeQuietly(response);
                        }

                        if (null != bufferIS) {
                            closeQuietly(bufferIS);
                        }

                        if (null != is) {
                            closeQuietly(is);
                        }

                        if (null != rfile) {
                            closeQuietly(rfile);
                        }
                    }
                } else {
                    closeQuietly(response);
                    if (!retry) {
                        scheduleRetry(url, type, info, callback);
                    } else {
                        fail(callback, "error code:" + response.code(), type, info.getUpgrade_id(), f_pluginId);
                    }
                }
            }
        });
    }
}
