// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent: no push server is reached, so
// registration fails at once and messages arrive only by starting the push intent service.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "no push service");
        }
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> clazz) {
    }
}
