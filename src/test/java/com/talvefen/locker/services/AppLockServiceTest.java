package com.talvefen.locker.services;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.talvefen.locker.task.HomePackagesTask;
import com.talvefen.locker.task.RecommendAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // RecommendAdManager keeps the run's first application
        ReflectionHelpers.setStaticField(RecommendAdManager.class, "appContext", app);
        tearDown();
    }

    @After
    public void tearDown() {
        AppLockService.ignoredPackages.clear();
        AppLockService.currentPackage = "";
        HomePackagesTask.homePackages.clear();
    }

    private String recommended() {
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getStringExtra("com.talvefen.locker.extra_recommend_packagename");
    }

    @Test
    public void handlesEachPackageTaskExecutorHandsIn() {
        ComponentName fallbackHome = new ComponentName("com.android.settings", "com.android.settings.FallbackHome");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(fallbackHome);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(fallbackHome, home);
        new HomePackagesTask(app, null).run();
        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();

        AppLockService.ignoredPackages.add("com.whatsapp");
        service.onInput("com.whatsapp");
        assertNull(recommended());

        service.onInput("com.android.settings");
        assertEquals("com.android.settings", recommended());
        // as an omission leaves it: only the repeat filter stops the next one
        app.getSharedPreferences("com.talvefen.locker.sp_file_recommend_lock", 0).edit()
                .putString("com.talvefen.locker.key_current_lock_packagename", "").commit();
        service.onInput("com.android.settings");
        assertNull(recommended());
    }
}
