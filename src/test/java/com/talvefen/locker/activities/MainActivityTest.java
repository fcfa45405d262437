/*
 * Exercises MainActivity's app-lock list against fake launcher entries added to the package
 * manager. Each test starts the screen, drains the shared AppListLoader's pool and flattens the
 * list's attached rows into strings for comparison. Lock state lives in the run-wide
 * PackageListStore and block counts in ProtectTimesDao, whose executor must finish before counts
 * are read. Other tests cover a row tap that toggles the lock, two screens opened while the loader
 * is blocked each showing an app once, and the news button opening a web screen online but showing
 * a toast offline.
 */
package com.talvefen.locker.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralterix.library.UpgradeStubHost;
import com.talvefen.locker.R;
import com.talvefen.locker.locklist.PackageListStore;
import com.talvefen.locker.protecttimes.ProtectEntry;
import com.talvefen.locker.protecttimes.ProtectTimesDao;
import com.talvefen.locker.task.AppListLoader;
import com.talvefen.locker.util.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts or reuses the upgrade stub server and binds DeviceInfo to this application before
        // any screen can reach upgrade code.
        UpgradeStubHost.releases();
        app = RuntimeEnvironment.getApplication();
        // The loader is a singleton that caches its list: this flag makes it rebuild from this test's apps.
        ReflectionHelpers.setStaticField(AppListLoader.class, "appContext", app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_from_batch", true).commit();
    }

    /**
     * Registers a launcher activity for pkg with a fixed label; a non-null affinity becomes the
     * activity's task affinity.
     */
    private void launcher(String pkg, String label, String affinity) {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = pkg;
        r.activityInfo.name = pkg + ".Main";
        r.activityInfo.taskAffinity = affinity;
        r.activityInfo.applicationInfo = new ApplicationInfo();
        r.activityInfo.applicationInfo.packageName = pkg;
        r.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), r);
    }

    /** Starts the screen and waits until every thread of the loader's pool is past the loader's four tasks. */
    private static RecyclerView start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoader();
        return activity.findViewById(R.id.applock_list);
    }

    /**
     * The barrier has one party per possible pool thread plus this thread. It trips only when that
     * many threads sit inside these tasks at once, so every thread has left whatever it was
     * running before, and then the main looper delivers the results. It throws if that takes more
     * than 10 seconds.
     */
    private static void waitLoader() throws Exception {
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(AppListLoader.class, "executor");
        CyclicBarrier all = new CyclicBarrier(pool.getMaximumPoolSize() + 1);
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.submit(() -> all.await());
        }
        all.await(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** Visible texts of a row, "|"-joined; "*" for a shown star. */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // Checked before ImageView, so any TextView subclass, buttons included, counts by its
        // text.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ImageView) return v.getId() == R.id.iv_style_locked_app_recommend_star
                || v.getId() == R.id.iv_style_unlocked_app_recommend_star ? "*" : "";
        // Joins the children's non-empty texts with "|". For example, children "Skype", "*", ""
        // and "Blocked 0 times" give "Skype|*|Blocked 0 times".
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            s += s.isEmpty() || t.isEmpty() ? t : "|" + t;
        }
        return s;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Reads only attached children, in layout order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static void waitProtectTimes() throws Exception {
        // Waits up to 10 seconds for a no-op queued behind earlier DAO work on the same executor.
        ProtectTimesDao.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void listGroupsLockedAndUnlockedAppsUnderCountHeaders() throws Exception {
        launcher("com.t.list.b", "Bravo", null);
        launcher("com.t.list.a", "Alpha", null);
        launcher("com.android.settings", "Settings", null);
        launcher("com.skype.raider", "Skype", null);
        launcher("com.facebook.katana", "Facebook", null);
        launcher("com.t.list.y", "Yankee", null);
        launcher("com.t.list.z", "Zulu", null);
        // Camera's package carries the camera task affinity; the expected rows list it in neither
        // group.
        launcher("com.android.gallery3d", "Camera", "com.android.camera");
        PackageListStore store = PackageListStore.getInstance(app);
        // The store is one singleton for the whole run: other tests may have locked these.
        for (String pkg : new String[]{"com.android.settings", "com.facebook.katana", "com.skype.raider"}) {
            // Unlocks these apps first, then locks the three this test wants locked.
            store.removePackages("lock", pkg);
        }
        for (String pkg : new String[]{"com.t.list.z", "com.skype.raider", "com.t.list.y"}) {
            store.addPackage("lock", pkg);
        }
        // The record starts at 0 and is incremented twice, hence "Blocked 2 times" for Zulu.
        ProtectTimesDao.getInstance(app).insertRecord(new ProtectEntry("com.t.list.z", 0));
        ProtectTimesDao.getInstance(app).incrementTimes("com.t.list.z");
        ProtectTimesDao.getInstance(app).incrementTimes("com.t.list.z");
        waitProtectTimes();

        // Expects blank and battery-protect rows first, then the locked apps sorted by label with
        // their block counts, Skype starred. The unlocked apps follow: Settings and Facebook come
        // first, starred with a lock percentage and Settings with its tip, then Alpha and Bravo.
        assertEquals(Arrays.asList("", app.getString(R.string.main_battery_protect), "",
                "Locked apps (3)", "Skype|*|Blocked 0 times", "Yankee|Blocked 0 times", "Zulu|Blocked 2 times", "",
                "Unlocked apps (4)", "Settings|*|97% of users lock this app|" + app.getString(R.string.main_settings_app_tip),
                "Facebook|*|87% of users lock this app", "Alpha", "Bravo"), rows(start()));
    }

    @Test
    public void screenOpenedAgainWhileTheListBuildsShowsEachAppOnce() throws Exception {
        launcher("com.t.again", "Again", null);
        // Every thread of the loader's pool waits, so both screens ask before a list is built.
        AppListLoader.getInstance(app);
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(AppListLoader.class, "executor");
        CountDownLatch opened = new CountDownLatch(1);
        // Each thread blocks on the latch for up to 10 seconds, so both screens' list requests
        // wait in the queue.
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.submit(() -> opened.await(10, TimeUnit.SECONDS));
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Releases the pool only after both screens are set up.
        opened.countDown();
        waitLoader();

        // The second screen must show the app once, not once per pending request.
        assertEquals(1, Collections.frequency(rows(again.findViewById(R.id.applock_list)), "Again"));
    }

    @Test
    public void rowTapLocksThenUnlocksTheApp() throws Exception {
        launcher("com.t.tap", "Tap", null);
        RecyclerView list = start();
        // The unlocked, unstarred row reads just "Tap", and its index in rows() is its child
        // index.
        View row = list.getChildAt(rows(list).indexOf("Tap"));
        PackageListStore store = PackageListStore.getInstance(app);

        row.performClick();
        assertTrue(store.loadPackages("lock").contains("com.t.tap"));
        waitProtectTimes();
        // Locking creates a protect record that starts at zero blocks.
        assertEquals(0, (int) ProtectTimesDao.getInstance(app).queryRecord("com.t.tap").getTimes());

        row.performClick();
        assertFalse(store.loadPackages("lock").contains("com.t.tap"));
    }

    @Test
    public void newsOpensThePageOnlineAndShowsTheNetworkMessageOffline() throws Exception {
        SharedPrefsHelper.putBoolean(app, "news_update", "key_first_expand", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View news = activity.findViewById(R.id.relativelayout_toolbar_news);

        news.performClick();
        assertEquals(NestedWebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Marks every network disconnected so the second tap finds no connection.
        for (NetworkInfo i : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(i).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        news.performClick();
        // Offline, no screen is started and the latest toast carries the network-unavailable text.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.text_network_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
