/*
 * Hands the platform the binder of one SyncAdapter shared by every SyncService instance, created
 * once under the class lock from the application context, so it holds no reference to any single
 * service.
 */
package com.velterio.mobilemoneyoptimus.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The bound service through which the platform runs the tariff sync.
 */
public class SyncService extends Service {

    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
