package com.talvefen.locker.listener;

public interface LockEventListener {
    void onTimeSelected(int i);

    void onShow();

    void onHide();

    void onCancel();
}
