/*
 * Checks the app's content provider through the resolver: which rows each uri returns, the ids and
 * uris that inserts give back, the MIME types, the uris it refuses, and what the database helper
 * does on an upgrade. The fixed ids below hold only for a database holding just the seeded names,
 * three operators and six operations, and no tariffs. Each row is read back as a space-joined
 * string, so a whole result compares as one list.
 */
package com.velterio.mobilemoneyoptimus.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.velterio.mobilemoneyoptimus.R;
import com.velterio.mobilemoneyoptimus.data.OptimusContract.OperationContract;
import com.velterio.mobilemoneyoptimus.data.OptimusContract.OperatorContract;
import com.velterio.mobilemoneyoptimus.data.OptimusContract.TariffContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptimusProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Builds one tariff row from its four integer columns; MainActivityTest seeds its tables with
     * it too.
     */
    public static ContentValues tariff(int operatorId, int operationId, int amount, int fee) {
        ContentValues values = new ContentValues();
        values.put(TariffContract.COLUMN_OPERATOR_ID, operatorId);
        values.put(TariffContract.COLUMN_OPERATION_ID, operationId);
        values.put(TariffContract.COLUMN_AMOUNT, amount);
        values.put(TariffContract.COLUMN_TARIFF, fee);
        return values;
    }

    /** The rows of a query, each as "column=value" pairs of the given columns. */
    private List<String> rows(Uri uri, String[] projection, String selection, String sortOrder) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = resolver.query(uri, projection, selection, null, sortOrder)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Joins a row's columns as strings with single spaces, so "5001 50" is the
                    // amount then the tarif of one row.
                    row.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void tariffsOfAnOperatorAndOperationComeByNameLargestAmountFirst() {
        // Four rows, of which only the first two are for operator 1 and operation 1.
        int count = resolver.bulkInsert(TariffContract.CONTENT_URI, new ContentValues[]{
                tariff(1, 1, 5, 10), tariff(1, 1, 5001, 50), tariff(2, 1, 5, 99), tariff(1, 2, 5, 77)});

        assertEquals(4, count);
        // buildUri selects rows by operator and operation names: orange with transfert gives the
        // first two, here in amount DESC order, and moov has none.
        assertEquals(List.of("5001 50", "5 10"), rows(TariffContract.buildUri("orange", "transfert"),
                new String[]{"amount", "tarif"}, null, "amount DESC"));
        assertEquals(List.of(), rows(TariffContract.buildUri("moov", "transfert"), null, null, null));
    }

    @Test
    public void operatorsAndOperationsComeByIdAndByName() {
        String[] name = {"name"};
        // The seeded names in _id order: orange, mtn and moov take ids 1 to 3.
        assertEquals(List.of("orange", "mtn", "moov"), rows(OperatorContract.CONTENT_URI, name, null, "_id"));
        assertEquals(List.of("moov"), rows(OperatorContract.uriWithId(3), name, null, null));
        // A name uri returns that name's row, here mtn's _id 2; six operations are seeded, with TI
        // at id 3 and transfert_autres at id 6.
        assertEquals(List.of("2"), rows(OperatorContract.buildUri("mtn"), new String[]{"_id"}, null, null));
        assertEquals(6, rows(OperationContract.CONTENT_URI, name, null, null).size());
        assertEquals(List.of("TI"), rows(OperationContract.uriWithId(3), name, null, null));
        assertEquals(List.of("6"), rows(OperationContract.buildUri("transfert_autres"), new String[]{"_id"}, null, null));
    }

    @Test
    public void insertUpdateAndDeleteChangeTheRows() {
        Uri tariffUri = resolver.insert(TariffContract.CONTENT_URI, tariff(1, 1, 5, 10));
        Uri operatorUri = resolver.insert(OperatorContract.CONTENT_URI, values("name", "wave"));
        Uri operationUri = resolver.insert(OperationContract.CONTENT_URI, values("name", "paiement"));

        // The tariff is the table's first row; wave and paiement come after the three seeded
        // operators and six seeded operations.
        assertEquals(TariffContract.uriWithId(1), tariffUri);
        assertEquals(OperatorContract.uriWithId(4), operatorUri);
        assertEquals(OperationContract.uriWithId(7), operationUri);

        // Updates and deletes go through the list uris with a SQL selection and return the count
        // of rows changed.
        assertEquals(1, resolver.update(TariffContract.CONTENT_URI, values("tarif", "25"), "amount = 5", null));
        assertEquals(List.of("25"), rows(TariffContract.CONTENT_URI, new String[]{"tarif"}, null, null));
        assertEquals(1, resolver.update(OperatorContract.CONTENT_URI, values("name", "wave2"), "_id = 4", null));
        assertEquals(1, resolver.update(OperationContract.CONTENT_URI, values("name", "p2"), "_id = 7", null));

        // A null selection deletes every tariff, here the single row.
        assertEquals(1, resolver.delete(TariffContract.CONTENT_URI, null, null));
        assertEquals(1, resolver.delete(OperatorContract.CONTENT_URI, "name = 'wave2'", null));
        assertEquals(1, resolver.delete(OperationContract.CONTENT_URI, "name = 'p2'", null));
        // Only wave2 was removed, leaving the three seeded operators.
        assertEquals(3, rows(OperatorContract.CONTENT_URI, null, null, null).size());
    }

    private static ContentValues values(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    @Test
    public void getTypeTellsListsFromItems() {
        // List uris give the dir type and id or name uris give the item type; a tariff uri built
        // from operator and operation names is still a list.
        String dir = "vnd.android.cursor.dir/com.velterio.mobilemoneyoptimus/";
        String item = "vnd.android.cursor.item/com.velterio.mobilemoneyoptimus/";
        assertEquals(dir + "tariff", resolver.getType(TariffContract.CONTENT_URI));
        assertEquals(dir + "tariff", resolver.getType(TariffContract.buildUri("mtn", "TI")));
        assertEquals(dir + "operator", resolver.getType(OperatorContract.CONTENT_URI));
        assertEquals(item + "operator", resolver.getType(OperatorContract.uriWithId(1)));
        assertEquals(item + "operator", resolver.getType(OperatorContract.buildUri("mtn")));
        assertEquals(dir + "operation", resolver.getType(OperationContract.CONTENT_URI));
        assertEquals(item + "operation", resolver.getType(OperationContract.uriWithId(1)));
        assertEquals(item + "operation", resolver.getType(OperationContract.buildUri("TI")));
    }

    @Test
    public void anUnknownUriThrows() {
        // No route matches an "account" path, so query, getType and insert throw.
        Uri unknown = OptimusContract.BASE_URI.buildUpon().appendPath("account").build();
        assertThrows(UnsupportedOperationException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.getType(unknown));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(unknown, values("name", "x")));
        // Update on an operator id uri throws, as does delete on a tariff id uri.
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(OperatorContract.uriWithId(1), values("name", "x"), null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(TariffContract.uriWithId(1), null, null));
    }

    @Test
    public void anUpgradeDropsTheDataSeedsTheNamesAndRequestsASync() {
        // Writes a version 2 database by hand at the helper's path, with an operator row named old
        // and one tariff row, so that opening it through DatabaseHelper upgrades it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(DatabaseHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE operator (_id INTEGER PRIMARY KEY, name TEXT)");
        old.execSQL("INSERT INTO operator (name) VALUES ('old')");
        old.execSQL("CREATE TABLE tariff (_id INTEGER PRIMARY KEY, amount INTEGER)");
        old.execSQL("INSERT INTO tariff (amount) VALUES (5)");
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();

        // The old operator row is gone and the three seeded names are back, orange first.
        try (Cursor c = db.rawQuery("SELECT name FROM operator ORDER BY _id", null)) {
            assertEquals(3, c.getCount());
            c.moveToFirst();
            assertEquals("orange", c.getString(0));
        }
        // The tariff row is dropped too, and the single sync request checked below is the one the
        // upgrade makes.
        try (Cursor c = db.rawQuery("SELECT * FROM tariff", null)) {
            assertFalse(c.moveToFirst());
        }
        // Operations are seeded as well, with transfert_inter at id 5.
        try (Cursor c = db.rawQuery("SELECT name FROM operation WHERE _id = 5", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("transfert_inter", c.getString(0));
        }
        Account account = new Account(context.getString(R.string.app_name), context.getString(R.string.account_type));
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, OptimusContract.AUTHORITY);
        assertNotNull(status);
        assertEquals(1, status.syncRequests);
    }
}
