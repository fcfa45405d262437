/*
 * Handles each push message delivered by the SDK. onMessage parses the raw body, reads the custom
 * JSON into a LockerUmengMessage, and then takes one path: a message with a style opens the popup
 * activity, an openService operation starts the lock services, and anything else becomes a
 * custom-layout notification. Notifications share one ID, so each replaces the previous one, and
 * the replaced message is reported as dismissed through the static lastMessage, which the receiver
 * also clears on click. The click and delete pending intents route back to LockerUMessageReceiver
 * with action codes 10 and 11.
 */
package com.talvefen.locker.umengpush.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.talvefen.locker.R;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.umengpush.activity.LockerUPopActivity;
import com.talvefen.locker.umengpush.bean.LockerUmengMessage;
import com.talvefen.locker.umengpush.receiver.LockerUMessageReceiver;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class LockerUMessageService extends UmengMessageService {

    /**
     * Static and public so the receiver can clear it; it holds the message currently shown in the
     * single notification slot.
     */
    public static UMessage lastMessage = null;

    /**
     * Each key is optional; absent keys leave the matching field unset rather than failing the
     * parse.
     */
    private LockerUmengMessage parseMessage(JSONObject jsonObject) throws Exception {
        LockerUmengMessage message = new LockerUmengMessage();
        if (jsonObject.has("unotification_activity")) {
            message.setActivity(jsonObject.getString("unotification_activity"));
        }

        if (jsonObject.has("unotification_operation")) {
            message.setOperation(jsonObject.getString("unotification_operation"));
        }

        if (jsonObject.has("unotification_text")) {
            message.setText(jsonObject.getString("unotification_text"));
        }

        if (jsonObject.has("unotification_ticker")) {
            message.setTicker(jsonObject.getString("unotification_ticker"));
        }

        if (jsonObject.has("unotification_title")) {
            message.setTitle(jsonObject.getString("unotification_title"));
        }

        if (jsonObject.has("unotification_url")) {
            message.setUrl(jsonObject.getString("unotification_url"));
        }

        if (jsonObject.has("upop_button_text")) {
            message.setButtonText(jsonObject.getString("upop_button_text"));
        }

        if (jsonObject.has("upop_description")) {
            message.setDescription(jsonObject.getString("upop_description"));
        }

        if (jsonObject.has("upop_style")) {
            message.setStyle(jsonObject.getString("upop_style"));
        }
        return message;
    }

    public PendingIntent createDismissIntent(Context context, UMessage msg) {
        Intent dismiss = new Intent();
        dismiss.setClass(context, LockerUMessageReceiver.class);
        dismiss.putExtra("com.talvefen.locker.extra_key_umessage", msg.getRaw().toString());
        dismiss.putExtra("com.talvefen.locker.extra_key_action", 11);
        // Request codes differ between the two intents, which target the same receiver; with equal
        // codes they would count as the same PendingIntent, extras aside, and FLAG_CANCEL_CURRENT
        // would cancel the first. Click uses time t and dismiss uses a later time plus one, so for
        // t = 5000 the codes are 5000 and at least 5001, still different after the int cast.
        return PendingIntent
                .getBroadcast(context, (int) (System.currentTimeMillis() + 1), dismiss, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The parsed message travels as a parcelable extra so the receiver can read the operation, URL
     * and activity without parsing JSON again.
     */
    public PendingIntent createClickIntent(Context context, UMessage msg, LockerUmengMessage mMessage) {
        Intent click = new Intent();
        click.setClass(context, LockerUMessageReceiver.class);
        click.putExtra("com.talvefen.locker.extra_key_umessage", msg.getRaw().toString());
        click.putExtra("com.talvefen.locker.extra_key_locker_umeng_message", mMessage);
        click.putExtra("com.talvefen.locker.extra_key_action", 10);
        return PendingIntent
                .getBroadcast(context, (int) System.currentTimeMillis(), click,
                        PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {

            String message = intent.getStringExtra("body");
            // Parsing the body or the custom field can throw; the catch below prints it and the
            // message is dropped with nothing shown.
            UMessage msg = new UMessage(new JSONObject(message));

            String custom = msg.custom;

            JSONObject jsonObject = new JSONObject(custom);
            LockerUmengMessage umengMessage = parseMessage(jsonObject);
            // Style takes precedence: a popup message never produces a notification or starts
            // services, whatever its operation.
            if (!TextUtils.isEmpty(umengMessage.getStyle())) {
                LockerUPopActivity.start(context, umengMessage);
                return;
            }

            // This case also shows nothing and does not touch lastMessage.
            if ("openService".equals(umengMessage.getOperation())) {
                AppUtils.startLockServices(context);
                return;
            }

            // Because the fixed notification ID below overwrites the earlier notification, its
            // message would otherwise never be reported as clicked or dismissed.
            if (lastMessage != null) {
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
            }
            // Stored before the notification is built, so it stays set even if a later step here
            // throws.
            lastMessage = msg;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                    R.layout.view_umeng_notification);
            myNotificationView.setTextViewText(R.id.tv_umeng_notification_title, umengMessage.getTitle());
            myNotificationView.setTextViewText(R.id.tv_umeng_notification_text, umengMessage.getText());
            mBuilder.setContent(myNotificationView);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker(umengMessage.getTicker());
            mBuilder.setSmallIcon(R.drawable.ic_notification_small_icon);

            mBuilder.setContentIntent(createClickIntent(context, msg, umengMessage));
            mBuilder.setDeleteIntent(createDismissIntent(context, msg));
            // The fixed ID means at most one of these notifications is visible at a time.
            mNotificationManager.notify(1000, mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
