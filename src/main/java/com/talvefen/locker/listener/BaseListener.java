/*
 * Empty abstract base class with no members or behavior of its own.
 */
package com.talvefen.locker.listener;

public abstract class BaseListener {
}
