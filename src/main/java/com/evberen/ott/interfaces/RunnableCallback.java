/*
 * Callback with no arguments and no result; implementers supply the action to run.
 */
package com.evberen.ott.interfaces;

public interface RunnableCallback {

    void callback();
}
