package com.talvefen.locker.statusmanager;

/**
 * retry listener
 */

public interface RetryListener {
}
