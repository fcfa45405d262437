package com.talvefen.locker.listener;

public interface StateListener {
    void onLocked();

    void onUnlocked();

    void onReset();
}
