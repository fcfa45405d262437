/*
 * Drives LockerUMessageService by starting it with a push intent whose body JSON carries a custom
 * string, then checks what that string becomes: a popup activity, a notification, or nothing at
 * all. setUp fetches the shadow notification manager and clears the service's static lastMessage,
 * which outlives each service instance and which the tests read after pushing. The notification
 * tests look up the notification posted under id 1000 and inflate its custom view to read the
 * texts.
 */
package com.talvefen.locker.umengpush.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.SplashActivity;
import com.talvefen.locker.umengpush.activity.LockerUPopActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerUMessageServiceTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // lastMessage is static and so survives from one test to the next, so it is cleared here
        // to keep one test's push from showing up in another's assertions.
        LockerUMessageService.lastMessage = null;
    }

    private void push(String id, String custom) throws Exception {
        // The custom value is put in as plain text inside body, not as a nested object, so the
        // service has to parse it a second time; the not-json test depends on that.
        String body = new JSONObject().put("msg_id", id)
                .put("body", new JSONObject().put("custom", custom)).toString();
        // Each push builds a new service instance and delivers one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(LockerUMessageService.class, new Intent().putExtra("body", body))
                .create().startCommand(0, 1);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void popupMessageOpensThePopupWithItsTexts() throws Exception {
        push("m1", "{\"upop_style\":\"1\",\"upop_description\":\"Guard your chats\",\"upop_button_text\":\"Try it\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerUPopActivity.class.getName(), started.getComponent().getClassName());
        // A popup message posts no notification; its only effect is the started activity.
        assertEquals(0, notifications.size());

        // Building the popup from the very intent the service started shows that the description
        // and button text travel in that intent's extras.
        LockerUPopActivity popup = Robolectric.buildActivity(LockerUPopActivity.class, started).setup().get();
        View root = popup.getWindow().getDecorView();
        assertEquals("Guard your chats", text(root, R.id.tv_upop_description));
        assertEquals("Try it", text(root, R.id.btn_upop_click));
        root.findViewById(R.id.btn_upop_click).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void openUrlNotificationClickViewsTheUrl() throws Exception {
        push("m1", "{\"unotification_operation\":\"openUrl\",\"unotification_url\":\"http://127.0.0.1/news\","
                + "\"unotification_title\":\"Locker news\",\"unotification_text\":\"Read more\",\"unotification_ticker\":\"New\"}");
        // getNotification returns null for any id the service did not post under, so a different
        // id would fail on the next line.
        Notification n = notifications.getNotification(1000);
        assertEquals("New", n.tickerText.toString());
        // contentView is a RemoteViews, so it is inflated into a throwaway FrameLayout to read the
        // title and text views.
        View content = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Locker news", text(content, R.id.tv_umeng_notification_title));
        assertEquals("Read more", text(content, R.id.tv_umeng_notification_text));

        n.contentIntent.send();
        // The main looper is idled after sending so that any work the content intent posts has run
        // before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());
        assertNull(LockerUMessageService.lastMessage);
    }

    @Test
    public void customFieldThatIsNotJsonIsDropped() throws Exception {
        // A custom value that does not parse as JSON produces no notification, no started activity
        // and no stored lastMessage.
        push("m1", "not json");
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(LockerUMessageService.lastMessage);
    }

    @Test
    public void secondNotificationReportsTheFirstDismissed() throws Exception {
        String custom = "{\"unotification_operation\":\"launchApp\",\"unotification_title\":\"Hi\"}";
        push("m1", custom);
        // The first push logs nothing under the UTrack tag. The second logs exactly one entry, a
        // dismiss for the first msg_id, and takes its place, so one notification remains.
        assertTrue(ShadowLog.getLogsForTag("UTrack").isEmpty());
        push("m2", custom);
        assertEquals(1, ShadowLog.getLogsForTag("UTrack").size());
        assertEquals("dismiss m1", ShadowLog.getLogsForTag("UTrack").get(0).msg);
        assertEquals(1, notifications.size());
    }
}
