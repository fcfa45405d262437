/*
 * Lazily builds one process-wide holder whose tracker is a proxy over LockerEventTracker with
 * uploading switched on.
 */
package com.talvefen.locker.umengevent;

public class EventTrackerHolder {

    private static final Object LOCK = new Object();

    private static EventTrackerHolder instance = null;

    private EventTracker tracker = null;

    private EventTrackerHolder() {
        // The cast holds because the proxy implements exactly the interfaces LockerEventTracker
        // declares, which is EventTracker alone.
        tracker = (EventTracker) (new ProxyFactory(true)).createProxy(new LockerEventTracker());
    }

    public static EventTrackerHolder getInstance() {

        // Only the first caller that finds no instance under LOCK builds one; later callers reuse
        // it.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EventTrackerHolder();
                }
            }
        }

        return instance;
    }

    public EventTracker getTracker() {
        return tracker;
    }

}
