/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS between start and stop and forwards each broadcast to
 * the attached RecommendView based on its reason extra. The started flag makes both calls
 * idempotent, so repeated starts never register twice and a stop without a start never unregisters
 * an unknown receiver.
 */
package com.talvefen.locker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * While started, leaving the recommend screen with the home key counts as an omission; the
 * recent-apps key calls the view's onRecommendDismissed, which RecommendLockActivity leaves empty.
 */
public class RecommendPresenter {
    private Context context;
    private RecommendView view;
    /**
     * Tracks whether the receiver is currently registered with context.
     */
    private boolean started = false;

    private BroadcastReceiver systemKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the reasons "homekey" and "recentapps" are handled. Any other reason, or no
            // reason at all, is ignored.
            String reason = intent.getStringExtra("reason");
            // The view may be unset, or set to null, while the receiver is registered; broadcasts
            // are dropped in that case.
            if (view == null) {
                return;
            }
            if ("homekey".equals(reason)) {
                view.omitRecommendation();
            } else if ("recentapps".equals(reason)) {
                view.onRecommendDismissed();
            }
        }
    };

    public RecommendPresenter(Context context) {
        this.context = context;
    }

    public void setView(RecommendView view) {
        this.view = view;
    }

    /**
     * Must be balanced by stop() before the context is destroyed; otherwise the registered
     * receiver outlives it.
     */
    public void start() {
        if (!started) {
            context.registerReceiver(systemKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(systemKeyReceiver);
            started = false;
        }
    }

    public interface RecommendView {
        void omitRecommendation();

        void onRecommendDismissed();
    }
}
