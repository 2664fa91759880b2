/*
 * A static, process-wide registry: dispatchEvent runs the listener on the caller's thread and
 * returns only after the listener is done.
 */
package com.velnolix.body.event;

import java.util.HashMap;

/**
 * Hands each event to the listener registered under its name. One listener a name: a later
 * registration replaces an earlier one, so a re-created activity does not answer twice.
 */
public class ZEventCenter {
    private static final HashMap<String, ZEventDispatch> listeners = new HashMap<String, ZEventDispatch>();

    public static void addStateListener(String name, ZEventDispatch listener) {
        listeners.put(name, listener);
    }

    public static void dispatchEvent(ZEvent t) {
        ZEventDispatch listener = listeners.get(t.name);
        // An unknown name, or a name registered with a null listener, is ignored.
        if (listener != null) {
            listener.Changed(t);
        }
    }
}
