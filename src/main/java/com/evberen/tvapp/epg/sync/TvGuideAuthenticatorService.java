package com.evberen.tvapp.epg.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class TvGuideAuthenticatorService extends Service {
    // Instance field that stores the authenticator object
    private TvGuideAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        // Create a new authenticator object
        mAuthenticator = new TvGuideAuthenticator(this);
    }

    /**
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The binder comes from the authenticator made in onCreate, which the system runs before
        // any onBind call.
        return mAuthenticator.getIBinder();
    }
}
