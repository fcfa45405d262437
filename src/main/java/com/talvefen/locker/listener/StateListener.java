/*
 * Callbacks for three outcomes: confirmation needed, confirmation mismatch, and wrong password.
 */
package com.talvefen.locker.listener;

public interface StateListener {
    void onConfirmNeeded();

    void onConfirmMismatch();

    void onWrongPassword();
}
