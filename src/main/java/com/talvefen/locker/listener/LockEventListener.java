/*
 * Callbacks for keypad input: a digit, delete, clear and confirm.
 */
package com.talvefen.locker.listener;

public interface LockEventListener {
    void onDigit(int digit);

    void onDelete();

    void onClear();

    void onConfirm();
}
