package com.talvefen.locker.listener;

public interface MenuListener {
    void onMenuOpen();

    void onMenuSelect(String str);

    void onMenuClose();
}
