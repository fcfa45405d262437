package com.talvefen.locker.zxing.activity;

import android.os.Bundle;

import com.talvefen.locker.umengevent.EventTrackerHolder;

/**
 * The QR scanner opened from the batch notification.
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTrackerHolder.getInstance().getTracker().trackScanQrCode(this);
    }
}
