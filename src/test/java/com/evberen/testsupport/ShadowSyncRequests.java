package com.evberen.testsupport;

import android.content.ContentResolver;
import android.content.SyncRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test helper (not a test): Robolectric's ContentResolver shadow takes the account-and-bundle sync calls but
 * not requestSync(SyncRequest), which then reaches for the system's content service that the sandbox lacks
 * (a null IContentService). This hands such a request on as the system's sync manager takes it: a periodic
 * one as a periodic sync, any other as a one-off sync. Registered for every suite in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class ShadowSyncRequests extends ShadowContentResolver {

    @Implementation
    protected static void requestSync(SyncRequest request) {
        if (request.isPeriodic()) {
            ContentResolver.addPeriodicSync(request.getAccount(), request.getProvider(), request.getBundle(), request.getSyncRunTime());
        } else {
            ContentResolver.requestSync(request.getAccount(), request.getProvider(), request.getBundle());
        }
    }
}
