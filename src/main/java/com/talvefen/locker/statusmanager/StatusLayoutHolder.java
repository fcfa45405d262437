package com.talvefen.locker.statusmanager;

/**
 * holder layout
 */

public abstract class StatusLayoutHolder {
}
