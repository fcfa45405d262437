/*
 * Checks that WebActivity.start builds an intent that opens WebActivity on the given URL: the
 * activity stays open and its web view last loaded exactly that asset page.
 */
package com.talvefen.locker.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talvefen.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void startShowsTheGivenPage() {
        // A plain Activity serves as the caller, so the intent it started can be read from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(from, "file:///android_asset/user_agreement.html");
        Intent intent = shadowOf(from).getNextStartedActivity();

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertFalse(web.isFinishing());
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(view).getLastLoadedUrl());
    }
}
