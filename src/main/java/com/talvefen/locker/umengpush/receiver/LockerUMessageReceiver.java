/*
 * Receives the broadcasts that notification click and delete intents fire. It rebuilds the push
 * message from its raw JSON body, reports the click or dismissal to the push SDK, and for a click
 * performs the operation carried by the parsed message: launching the app, opening a URL or
 * opening a named activity. Action codes 10 and 11 must match the ones LockerUMessageService puts
 * in its pending intents; any other code, including the -1 default, does nothing.
 */
package com.talvefen.locker.umengpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvefen.locker.activities.SplashActivity;
import com.talvefen.locker.umengpush.bean.LockerUmengMessage;
import com.talvefen.locker.umengpush.service.LockerUMessageService;
import com.umeng.message.UTrack;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class LockerUMessageReceiver extends BroadcastReceiver {

    private static final String TAG = LockerUMessageReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra("com.talvefen.locker.extra_key_umessage");
        int action = intent.getIntExtra("com.talvefen.locker.extra_key_action", -1);
        // Only click intents carry this extra; on a dismiss broadcast it is null and is not read.
        LockerUmengMessage lockerUmengMessage = intent.getParcelableExtra("com.talvefen.locker.extra_key_locker_umeng_message");

        try {
            // A missing or malformed body makes this throw, and the outer catch prints it so
            // neither action is tracked.
            UMessage msg = new UMessage(new JSONObject(body));
            switch (action) {

                // notification clicked
                case 10:
                    UmLog.d(TAG, "click notification");

                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Clearing the shared last message means the next incoming notification will
                    // not report this clicked one as dismissed.
                    LockerUMessageService.lastMessage = null;


                    UTrack.getInstance(context).trackMsgClick(msg);

                    // Operations are matched exactly; an unknown or missing operation records the
                    // click but opens nothing.
                    if ("launchApp".equals(lockerUmengMessage.getOperation())) {
                        Intent target = new Intent(context, SplashActivity.class);
                        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(target);
                    } else if ("openUrl".equals(lockerUmengMessage.getOperation())) {
                        Intent target = new Intent();
                        target.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(lockerUmengMessage.getUrl());
                        target.setData(uri);
                        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(target);
                    } else if ("openActivity".equals(lockerUmengMessage.getOperation())) {
                        try {
                            // The activity is resolved by fully qualified class name from the
                            // payload; an unknown name is printed and the click opens nothing.
                            Intent target = new Intent(context, Class.forName(lockerUmengMessage.getActivity()));
                            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(target);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // notification dismissed
                case 11:
                    UmLog.d(TAG, "dismiss notification");
                    // The stored last message is left as is here, so a later notification will
                    // also report it as dismissed.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(msg);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
