package com.velterio.mobilemoneyoptimus.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The bound service through which the platform reaches the sync account's authenticator.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
