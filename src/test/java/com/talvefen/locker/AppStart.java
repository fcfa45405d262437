package com.talvefen.locker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.common.HttpClient;
import com.ralterix.library.DeviceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B -q test -Dtest=AppStart): the stand-in servers come up on 127.0.0.1 and the
 * settings point at them before MyApplication is created; then the launcher intent starts the app as a tap on its
 * icon does, each screen it starts is opened in turn, and the screen reached is printed with its visible texts
 * (and, where a screen stops while opening, what stopped it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServers() throws Exception {
        int port = StubServer.start(0, new File("stubs/data/releases"), new File("stubs/data/ads.json"))
                .getAddress().getPort();
        DeviceInfo.host = "127.0.0.1:" + port;
        HttpClient.baseUrl = "https://127.0.0.1:" + port + "/";
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity reached = null;
        while (intent != null) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            reached = screen.get();
            try {
                screen.setup();
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException e) {
                System.out.println("Stopped while opening " + reached.getClass().getName() + ": " + e.getMessage());
                break;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Screen reached: " + reached.getClass().getName());
        for (String text : visibleTexts(reached.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the visible TextViews under view, in layout order. */
    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
