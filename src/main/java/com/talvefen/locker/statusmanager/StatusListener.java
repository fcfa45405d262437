/*
 * Callbacks that RootFrameLayout fires as a status view is shown or hidden, with the view's type
 * key.
 */
package com.talvefen.locker.statusmanager;

import android.view.View;

/**
 * status listener
 */

public interface StatusListener {

    void onShow(View view, int type);

    void onHide(View view, int type);
}
