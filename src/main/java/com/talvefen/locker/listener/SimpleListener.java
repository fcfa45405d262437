/*
 * One completion callback with no arguments or result.
 */
package com.talvefen.locker.listener;

public interface SimpleListener {
    void onDone();
}
