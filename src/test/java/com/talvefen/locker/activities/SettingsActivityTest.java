/*
 * Tests the settings screen against a local upgrade host that serves APK files named after the
 * package and a version code. A newer release must put a right-hand drawable on the update item. A
 * tap must then download the release behind a progress dialog, reach 100%, hand the file to the
 * package installer and send a report naming DeviceInfo.uid. A release that is not newer, or a
 * device with no connected network, gives a toast instead. Other tests check that the charge
 * lockscreen switch survives a fresh activity and what the lock time dialog offers.
 */
package com.talvefen.locker.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralterix.library.DeviceInfo;
import com.ralterix.library.UpgradeStubHost;
import com.talvefen.locker.R;
import com.talvefen.locker.widgets.SettingsItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File releases;

    @Before
    public void setUp() throws Exception {
        // The folder the stub host serves releases from. release() writes into it before the
        // activity opens, so the check at startup can already see the file.
        releases = UpgradeStubHost.releases();
    }

    /**
     * Writes a fake APK named package-code.apk: code 12 gives "<package>-12.apk" holding the given
     * text, so the install test can compare the downloaded bytes with it.
     */
    private void release(int code, String content) throws Exception {
        Files.write(new File(releases, app.getPackageName() + "-" + code + ".apk").toPath(), content.getBytes(UTF_8));
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds in all. Each round runs pending
     * main-thread work, so results posted back from background threads are delivered. The final
     * assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newerReleaseMarksItemAndTapInstallsTheDownload() throws Exception {
        release(12, "release twelve");
        SettingsActivity activity = open();
        View item = activity.findViewById(R.id.settingsitemview_check_update);
        TextView title = item.findViewById(R.id.tv_settings_item_title);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which appears once the
        // background check has found release 12.
        await(() -> title.getCompoundDrawables()[2] != null);

        item.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        // install[0] keeps the first started activity, because getNextStartedActivity takes it off
        // the queue and a later poll would see null.
        await(() -> install[0] != null || (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        await(() -> !progress.isShowing());

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data points at the downloaded file on disk, whose bytes must equal what
        // release(12) wrote.
        assertEquals("release twelve", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), UTF_8));
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_update_progress)).getText().toString());
        // The report the stub host holds under 803 must carry the device uid as its project field.
        assertTrue(UpgradeStubHost.report(803).contains("\"project\":\"" + DeviceInfo.uid + "\""));
    }

    @Test
    public void upToDateOrOfflineTapShowsAMessage() throws Exception {
        // A release with code 1 is not newer than the installed build, so the first tap gives the
        // latest-version toast.
        release(1, "same as installed");
        SettingsActivity activity = open();
        View item = activity.findViewById(R.id.settingsitemview_check_update);

        item.performClick();
        assertEquals(app.getString(R.string.text_update_latest_version), ShadowToast.getTextOfLatestToast());
        // Every network is marked disconnected while the release file stays in place, so the
        // second message can only come from the network check.
        for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        item.performClick();
        assertEquals(app.getString(R.string.text_network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeSwitchIsKeptAcrossARestart() {
        SettingsItemView item = open().findViewById(R.id.settingsitemview_charge_lockscreen);
        assertFalse(item.isToggleOn());
        item.performClick();

        // A second, fresh activity reads the switch back, which shows the tap was saved and not
        // only kept in the first activity's views.
        assertTrue(((SettingsItemView) open().findViewById(R.id.settingsitemview_charge_lockscreen)).isToggleOn());
    }

    @Test
    public void lockTimeDialogOffersFourChoicesWithTheCurrentChecked() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.settingsitemview_set_lock_time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();

        assertEquals(4, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.applock_time_set1), list.getAdapter().getItem(0));
        // The fourth row is the second template filled with 15, while the first row is the plain
        // first string.
        assertEquals(app.getString(R.string.applock_time_set2, 15), list.getAdapter().getItem(3));
        // With no choice stored yet, the first row is the one checked.
        assertEquals(0, list.getCheckedItemPosition());
        // Picking row 2 must close the dialog at once.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertFalse(dialog.isShowing());
    }
}
