/*
 * Callbacks for a menu opening and closing, and for a selection that passes a string.
 */
package com.talvefen.locker.listener;

public interface MenuListener {
    void onMenuOpen();

    void onMenuSelect(String question);

    void onMenuClose();
}
