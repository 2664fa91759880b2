/*
 * Runs synchronously inside ZEventCenter.dispatchEvent, on whatever thread dispatched the event.
 */
package com.velnolix.body.event;

/**
 * Listener for one named event, registered with ZEventCenter.addStateListener.
 */
public interface ZEventDispatch {
    void Changed(ZEvent t);
}
