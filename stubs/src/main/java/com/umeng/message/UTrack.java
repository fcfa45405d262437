// Stand-in for the Umeng push SDK's com.umeng.message.UTrack: the message reports go to the log
// (tag "UTrack") in place of the push server.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clearPrevMessage) {
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "click " + msg.getRaw().optString("msg_id"));
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i("UTrack", "dismiss " + msg.getRaw().optString("msg_id"));
    }
}
