/*
 * Outcome of SDK setup; initSDK calls onSuccess after the event queue starts.
 */
package com.evberen.analytics.plugin.intf;

/**
 * Result of AndroidImplFactory.initSDK.
 */
public interface InitCallBack {

    void onSuccess();

    void onError(String message);

}
