/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.talvefen.locker.listener;

public interface ActionListener {
    void perform();
}
