// Stand-in for the keep-alive daemon library's com.library.daemon.DaemonUtils: no daemon process
// is set up; the app runs without it.
package com.library.daemon;

import android.content.Context;

public class DaemonUtils {
    public static void initDaemonClient(Context context) {
    }
}
