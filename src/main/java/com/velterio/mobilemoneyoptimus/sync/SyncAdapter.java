/*
 * Fetches the tariff list from the server named by the tariff_server_url string and writes it to
 * the provider's tariff table, driven by the platform's sync framework on the account that
 * requestSync creates. The app calls requestSync; the framework then binds SyncService and calls
 * onPerformSync on the adapter's own thread. That method downloads the body, parses it as a JSON
 * array of objects and stores one row per object in a single bulkInsert, counting failures in the
 * SyncResult instead of throwing.
 */
package com.velterio.mobilemoneyoptimus.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;

import com.velterio.mobilemoneyoptimus.R;
import com.velterio.mobilemoneyoptimus.data.OptimusContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the tariff rows from the tariff server and stores them through the provider.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * The four keys read from each JSON object, each as an integer, stored under the same names as
     * provider columns.
     */
    private static final String[] COLUMNS = {
            OptimusContract.TariffContract.COLUMN_OPERATOR_ID,
            OptimusContract.TariffContract.COLUMN_OPERATION_ID,
            OptimusContract.TariffContract.COLUMN_AMOUNT,
            OptimusContract.TariffContract.COLUMN_TARIFF
    };

    public SyncAdapter(Context context) {
        // With autoInitialize true, the framework itself marks the account syncable on an
        // initialization sync.
        super(context, true);
    }

    /**
     * Asks the sync framework for an expedited, manual sync of the tariffs, on the app's own
     * account, which is added on first use.
     */
    public static void requestSync(Context context) {
        Account account = new Account(context.getString(R.string.app_name),
                context.getString(R.string.account_type));
        // Returns false, and changes nothing, once the account exists.
        AccountManager.get(context).addAccountExplicitly(account, null, null);

        Bundle extras = new Bundle();
        // Expedited puts the request ahead of queued ones; manual lets it run with automatic sync
        // off or the adapter in backoff.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(account, OptimusContract.AUTHORITY, extras);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        try {
            // A missing key or a non-integer value throws JSONException before bulkInsert, so one
            // bad object anywhere stores none of the rows.
            JSONArray rows = new JSONArray(download(getContext().getString(R.string.tariff_server_url)));
            ContentValues[] values = new ContentValues[rows.length()];
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                values[i] = new ContentValues();
                for (String column : COLUMNS) {
                    values[i].put(column, row.getInt(column));
                }
            }
            // numInserts grows by the count bulkInsert reports; an empty array still reaches this
            // call with no values.
            syncResult.stats.numInserts += provider.bulkInsert(OptimusContract.TariffContract.CONTENT_URI, values);
        } catch (IOException | RemoteException e) {
            syncResult.stats.numIoExceptions++;
        } catch (JSONException e) {
            syncResult.stats.numParseExceptions++;
        }
    }

    private static String download(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Bytes are gathered whole and decoded once at the end, so a UTF-8 character split
            // across two 4096-byte reads stays intact.
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        }
    }
}
