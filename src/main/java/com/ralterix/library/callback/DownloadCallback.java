/*
 * Reports download errors, percent progress, and the finished file's path and type.
 */
package com.ralterix.library.callback;

public interface DownloadCallback {
    void onError(String error);

    void onProgress(int percent);

    void onDownloaded(int type, String filePath);
}
