/*
 * Wraps an EventTracker in a dynamic proxy whose handler gates every call. A call reaches the real
 * tracker only when the factory was built with uploading on and the invoked interface method
 * carries UserActionAnnotation with needUpload true; otherwise it returns null. Any exception
 * raised during that check or the forwarded call is printed and swallowed, so callers see null
 * instead of an error.
 */
package com.talvefen.locker.umengevent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class ProxyFactory {
    private boolean uploadEnabled = true;

    public ProxyFactory(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public Object createProxy(EventTracker tracker) {
        InvocationHandler handler = new TrackingHandler(tracker);
        // The proxy takes the interfaces the concrete class declares directly, so the Method
        // passed to invoke is the interface method and its annotations, not the implementation's,
        // are the ones read.
        return Proxy.newProxyInstance(tracker.getClass().getClassLoader(),
                tracker.getClass().getInterfaces(), handler);
    }

    private class TrackingHandler implements InvocationHandler {

        private EventTracker target = null;

        public TrackingHandler(EventTracker target) {
            super();
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            try {
                if (uploadEnabled) {
                    UserActionAnnotation annotation = method
                            .getAnnotation(UserActionAnnotation.class);
                    if (annotation != null) {
                        if (annotation.needUpload()) {
                            // Reflective invocation wraps a failure inside the tracker in an
                            // exception that the catch below prints and drops.
                            return method.invoke(target, args);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Void tracker methods ignore this value; null is also the result whenever the call
            // was filtered out or failed.
            return null;
        }

    }

}
