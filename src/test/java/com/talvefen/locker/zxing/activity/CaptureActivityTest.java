/*
 * Feeds CaptureActivity a decoded QR result without using a camera and checks what it does with
 * the text: a web address is opened with a VIEW intent, and any other text is shown as a toast.
 * Each scan builds a new activity and expects it to finish after the result.
 */
package com.talvefen.locker.zxing.activity;

import android.content.Intent;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** Opens the scanner and hands it a decoded code as its decoder thread does. */
    private static CaptureActivity scan(String text) {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        DecoratedBarcodeView scanner = activity.findViewById(R.id.zxing_barcode_scanner);
        // resultHandler is a private field of the barcode view and is read by reflection.
        Handler decoded = ReflectionHelpers.getField(scanner.getBarcodeView(), "resultHandler");
        // The message carries a BarcodeResult that wraps a QR_CODE Result with no raw bytes and no
        // points, and the idle below delivers it.
        decoded.obtainMessage(R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** The address of the VIEW intent that the scanner started, if any (the camera permission request aside). */
    private static String opened(CaptureActivity activity) {
        // Started activities are drained in order until a VIEW intent turns up, so any other
        // intents before it are skipped; null means none was started.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started.getDataString();
            }
        }
        return null;
    }

    @Test
    public void webAddressOpensAndOtherTextIsShown() {
        assertEquals("http://127.0.0.1/locker/qr-one", opened(scan("http://127.0.0.1/locker/qr-one")));

        // Text that is not a web address is toasted exactly as it is and opens nothing.
        CaptureActivity shown = scan("WIFI:S:home;T:WPA;P:secret;;");
        assertEquals("WIFI:S:home;T:WPA;P:secret;;", ShadowToast.getTextOfLatestToast());
        assertNull(opened(shown));
    }
}
