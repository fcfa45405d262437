/*
 * Maps each tracked user action to a fixed analytics event name and passes it to the inherited
 * MobclickAgent wrappers. Most actions send a bare event, resume and pause forward session
 * boundaries, and the recommend-lock action is the only one that attaches a parameter map. Calls
 * arrive here only through the proxy built by EventTrackerHolder, which decides whether each
 * method runs.
 */
package com.talvefen.locker.umengevent;

import android.content.Context;

import java.util.HashMap;

class LockerEventTracker extends BaseAnalytics implements EventTracker {


    @Override
    public void trackRecommendLock(Context context, String eventLabel) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The event label is the only parameter value, sent under the key recommend_lock_app.
        map.put("recommend_lock_app", eventLabel);
        // A new map is built per call, so one call's label never carries into the next event.
        super.onEventWithParams(context, "Recommend_lock", map);
    }

    @Override
    public void trackResume(Context context) {
        // Resume and pause report session state rather than a named event, so they use the
        // dedicated wrappers and should be called in matching pairs.
        super.onResume(context);
    }

    @Override
    public void trackPause(Context context) {
        super.onPause(context);
    }

    @Override
    public void trackSettingLockTime(Context context) {
        // The event ID strings are what the analytics console groups by; renaming one starts a
        // separate event series.
        super.onEvent(context, "Setting_locktime");
    }

    @Override
    public void trackChangePassword(Context context) {
        super.onEvent(context, "Setting_changepassword");
    }

    @Override
    public void trackChargingSaver(Context context) {
        super.onEvent(context, "Home_chargingsaver");
    }


    @Override
    public void trackOpenPotect(Context context) {
        super.onEvent(context, "Home_openpotect");
    }


    @Override
    public void trackCheckin(Context context) {
        super.onEvent(context, "Notice_checkin");
    }


    @Override
    public void track007Lock(Context context) {
        super.onEvent(context, "Notice_007lock");
    }

    @Override
    public void track007Unlock(Context context) {
        super.onEvent(context, "Notice_007unlock");
    }


    @Override
    public void trackScanQrCode(Context context) {
        super.onEvent(context, "Notice_scanQRcode");
    }

    @Override
    public void trackOneKeyRepair(Context context) {
        super.onEvent(context, "NoticeAllow_onekeyrepair");
    }

    @Override
    public void trackContinueOpen(Context context) {
        super.onEvent(context, "NoticeAllow_continueopen");
    }


}
