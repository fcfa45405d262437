/*
 * A single callback taking the context, app id, zone ids and test flag.
 */
package com.library.sdk.listener;

import android.content.Context;

public interface SdkListener {
    void initialize(Context context, String appId, String[] zoneIds, boolean forTest);
}
