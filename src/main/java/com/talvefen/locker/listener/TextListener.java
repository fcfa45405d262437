/*
 * Single callback taking one string, whose parameter is named packageName.
 */
package com.talvefen.locker.listener;

public interface TextListener {
    void onInput(String packageName);
}
