package com.evberen.analytics.plugin.events;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Threads that do not keep the process alive, for the event and heartbeat senders.
 */
public final class DaemonThreadFactory implements ThreadFactory {

    private final ThreadFactory delegate = Executors.defaultThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = delegate.newThread(runnable);
        thread.setDaemon(true);
        return thread;
    }
}
