/*
 * Callback receiving a boolean result for an app ID and actions.
 */
package com.library.sdk.listener;

import android.content.Context;

public interface ResultListener {
     void onResult(Context context, String appId, String[] action, boolean result);
}
