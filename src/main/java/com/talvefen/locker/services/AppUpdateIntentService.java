/*
 * Handles an update request. For the UPDATE action it reads an UpInfo extra, then on the main
 * thread shows a dialog with a progress bar and starts the download through UpgradeManager.
 * updateListener reports progress back to those dialog views through mainHandler. On completion it
 * dismisses the dialog and passes the completion message to AppUtils.installApk. The dialog and
 * view fields are set in showUpdateDialog before the download starts, and the listener reads them
 * afterwards.
 */
package com.talvefen.locker.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.widgets.MyProgressbar;
import com.ralterix.library.UpgradeManager;
import com.ralterix.library.listener.DownloadListener;
import com.ralterix.library.model.UpInfo;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AppUpdateIntentService extends IntentService {

    private AlertDialog updateDialog;
    private MyProgressbar progressBar;
    private TextView progressText;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread rather than the
     * IntentService worker.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void showUpdateDialog(UpInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_update, null);

        updateDialog = builder.setView(view).show();

        progressBar = (MyProgressbar) view.findViewById(R.id.myprogressbar);
        progressText = (TextView) view.findViewById(R.id.tv_update_progress);

        UpgradeManager.getInstance().download(0, info, updateListener);
    }


    DownloadListener updateListener = new DownloadListener() {
        @Override
        public void onProgress(final int progress) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 显示进度
                    progressBar.setProgress(progress);
                    // A progress of 42 shows as "42%".
                    progressText.setText(progress + "%");
                }
            });
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onComplete(final int code, final String message) {

            // Uses the dialog created in showUpdateDialog, which is where this download was
            // started.
            updateDialog.dismiss();

            AppUtils.installApk(AppUpdateIntentService.this, message);
        }
    };


    public AppUpdateIntentService() {
        // The name labels the worker thread that IntentService uses for onHandleIntent.
        super("AppUpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE.equals(action)) {
                final UpInfo upInfo = (UpInfo) intent.getSerializableExtra(EXTRA_PARAMS_UPINFO);
                // The dialog is built on the main thread, where its progress views are updated.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(upInfo);
                    }
                });
            }
        }
    }


    private static final String ACTION_UPDATE = "com.talvefen.locker.services.action.UPDATE";


    private static final String EXTRA_PARAMS_UPINFO = "com.talvefen.locker.services.extra.params_upinfo";
}
