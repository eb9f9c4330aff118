/*
 * Robolectric tests for SyncAdapter. The first runs a whole sync through a provider client, then
 * reads tariffs back through the content resolver to check what was stored. The second checks that
 * requestSync leaves one account of the app's type and records one manual sync request for the
 * authority. The expected counts depend on the data the tariff server returns.
 */
package com.velterio.mobilemoneyoptimus.sync;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.velterio.mobilemoneyoptimus.R;
import com.velterio.mobilemoneyoptimus.data.OptimusContract;
import com.velterio.mobilemoneyoptimus.data.OptimusContract.TariffContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Needs the tariff server stand-in running (see README). */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSyncStoresTheServersTariffs() {
        SyncResult result = new SyncResult();
        // try-with-resources releases the provider client once the sync returns, before the
        // queries below.
        try (ContentProviderClient provider = context.getContentResolver()
                .acquireContentProviderClient(OptimusContract.AUTHORITY)) {
            // No account is passed; the test only reads the counters the adapter records in
            // result.
            new SyncAdapter(context).onPerformSync(null, new Bundle(), OptimusContract.AUTHORITY, provider, result);
        }

        // Adding the two counters makes one assertion fail if either kind of error happened.
        assertEquals(0, result.stats.numIoExceptions + result.stats.numParseExceptions);
        assertEquals(42, result.stats.numInserts);
        // Sorting by amount DESC puts the smallest amount last, so moveToLast reads that row:
        // amount 5, tarif 10.
        try (Cursor c = context.getContentResolver().query(TariffContract.buildUri("orange", "transfert"),
                new String[]{"amount", "tarif"}, null, null, "amount DESC")) {
            assertEquals(8, c.getCount());
            c.moveToLast();
            assertEquals(5, c.getInt(0));
            assertEquals(10, c.getInt(1));
        }
        try (Cursor c = context.getContentResolver().query(TariffContract.buildUri("mtn", "TI"),
                null, null, null, null)) {
            assertEquals(6, c.getCount());
        }
    }

    @Test
    public void requestSyncAsksTheFrameworkForAManualSyncOnTheAppsAccount() {
        SyncAdapter.requestSync(context);

        Account account = new Account(context.getString(R.string.app_name), context.getString(R.string.account_type));
        // requestSync must leave exactly one account of this type.
        assertEquals(1, AccountManager.get(context).getAccountsByType(account.type).length);
        // Robolectric's shadow records sync requests for each account and authority pair.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, OptimusContract.AUTHORITY);
        assertEquals(1, status.syncRequests);
        assertEquals(true, status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
    }
}
