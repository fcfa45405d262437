/*
 * Declares the set of user actions the app reports, one method per action, each taking the Context
 * needed by the analytics calls. Callers obtain an implementation from EventTrackerHolder, which
 * hands out a proxy rather than the concrete tracker, so every call first passes through the
 * proxy's handler before reaching LockerEventTracker.
 */
package com.talvefen.locker.umengevent;

import android.content.Context;

public interface EventTracker {

    /**
     * The handler reads this annotation from the interface method at call time; a method lacking
     * it, or with needUpload set to false, returns null without reaching the implementation.
     */
    @UserActionAnnotation(needUpload = true)
    public void trackRecommendLock(Context context, String eventLabel);

    @UserActionAnnotation(needUpload = true)
    public void trackResume(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackPause(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackSettingLockTime(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackChangePassword(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackChargingSaver(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackOpenPotect(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackCheckin(Context context);

    @UserActionAnnotation(needUpload = true)
    public void track007Lock(Context context);

    @UserActionAnnotation(needUpload = true)
    public void track007Unlock(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackScanQrCode(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackOneKeyRepair(Context context);

    @UserActionAnnotation(needUpload = true)
    public void trackContinueOpen(Context context);
}
