/*
 * Subclass of the journeyapps scanner activity that takes over result handling. It keeps the
 * scanner view the base class creates and asks it for a single decode, with itself as the
 * callback. The first result is either opened or shown, and then the activity finishes. Each
 * opening is reported to the event tracker.
 */
package com.talvefen.locker.zxing.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talvefen.locker.umengevent.EventTrackerHolder;

import java.util.List;

/**
 * The QR scanner opened from the batch notification: a scanned web address opens in the browser, any other text is
 * shown; then the scanner closes.
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity implements BarcodeCallback {
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // barcodeView is already set at this point because super.onCreate calls initializeContent.
        // decodeSingle stops after the first result, so barcodeResult runs at most once.
        barcodeView.decodeSingle(this);
        EventTrackerHolder.getInstance().getTracker().trackScanQrCode(this);
    }

    @Override
    protected DecoratedBarcodeView initializeContent() {
        return barcodeView = super.initializeContent();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String text = result.getText();
        // Uri.parse does not validate its input. Text with no scheme gives a null scheme, which
        // fails both comparisons and ends in the toast.
        String scheme = Uri.parse(text).getScheme();
        // Only http and https open a viewer; text with any other scheme is only shown as a toast.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
