/*
 * Exposes the three tables through content URIs under OptimusContract.AUTHORITY. Each public
 * method passes the URI through the shared UriMatcher, picks a table or the tariff join from the
 * matched code, and runs the SQL on a database from the DatabaseHelper built in onCreate. Codes a
 * method does not handle throw UnsupportedOperationException. query registers each returned cursor
 * on its URI, and the write methods call notifyChange on the URI they were given, so loaded
 * cursors learn of changes. Lookups by id or name are read-only: insert, update and delete accept
 * only the three plain table URIs.
 */
package com.velterio.mobilemoneyoptimus.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Provide an interface to access the Optimus database
 */
public class OptimusProvider extends ContentProvider {

    /**
     * Descriptor for tariff table
     */
    private static final int TARIFF = 100;

    /**
     * Matcher for descriptor 100 filtered by operator and operation
     */
    private static final int TARIFFS_BY_OPERATOR_OPERATION = 102;

    /**
     * Descriptor for operator table
     */
    private static final int OPERATOR = 300;

    /**
     * Descriptor for operator table filtered by id
     */
    private static final int OPERATOR_BY_ID = 301;

    /**
     * Descriptor for operator table filtered by name
     */
    private static final int OPERATOR_BY_NAME = 302;

    /**
     * Descriptor for operation table
     */
    private static final int OPERATION = 400;

    /**
     * Descriptor for operation table filtered by id
     */
    private static final int OPERATION_BY_ID = 401;

    /**
     * Descriptor for operation table filtered by name
     */
    private static final int OPERATION_BY_NAME = 402;

    /**
     * Helper for the database
     */
    private DatabaseHelper dbHelper;

    /**
     * UriMatcher for uri
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    /**
     * SQLiteQueryBuilder for SQLite
     */
    private static final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

    static {
        // Join operation and operator table

        String TARIFF_OPERATOR_OPERATION =
                OptimusContract.TariffContract.TABLE_NAME + " INNER JOIN "
                        + OptimusContract.OperatorContract.TABLE_NAME + " ON "
                        + OptimusContract.TariffContract.TABLE_NAME + "."
                        + OptimusContract.TariffContract.COLUMN_OPERATOR_ID + " = "
                        + OptimusContract.OperatorContract.TABLE_NAME + "."
                        + OptimusContract.OperatorContract._ID + " INNER JOIN "

                        + OptimusContract.OperationContract.TABLE_NAME + " ON "
                        + OptimusContract.TariffContract.TABLE_NAME + "."
                        + OptimusContract.TariffContract.COLUMN_OPERATION_ID + " = "
                        + OptimusContract.OperationContract.TABLE_NAME + "."
                        + OptimusContract.OperationContract._ID;

        // Static initializers run in textual order, so queryBuilder already exists when this block
        // sets its tables. The builder is shared by all provider instances and is used only for
        // the tariff join.
        queryBuilder.setTables(TARIFF_OPERATOR_OPERATION);
    }

    private Cursor queryTariffs(Uri uri, String[] projection, String sortOrder) {
        String operator = OptimusContract.TariffContract.getOperatorName(uri);
        String operation = OptimusContract.TariffContract.getOperationName(uri);

        // _id exists in all three joined tables, so a projection or sortOrder that names it needs
        // a table prefix such as tariff._id.
        return queryBuilder.query(
                dbHelper.getReadableDatabase(),
                projection,
                OptimusContract.OperatorContract.TABLE_NAME + "." + OptimusContract.OperatorContract.COLUMN_NAME + " = ? AND "
                        + OptimusContract.OperationContract.TABLE_NAME + "." + OptimusContract.OperationContract.COLUMN_NAME + " = ? ",
                new String[]{operator, operation},
                null,
                null,
                sortOrder
        );
    }

    /**
     * Return the matcher for the app uri
     *
     * @return uriMatcher
     */
    private static UriMatcher buildUriMatcher() {

        // NO_MATCH is the value match returns for a URI that no pattern covers, which sends every
        // method to its default branch.
        final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = OptimusContract.AUTHORITY;

        // tariff
        uriMatcher.addURI(authority, OptimusContract.TariffContract.PATH, TARIFF);
        // * matches one path segment of any text, so this pattern takes exactly two segments after
        // tariff; tariff/orange alone matches nothing.
        uriMatcher.addURI(authority, OptimusContract.TariffContract.PATH + "/*/*", TARIFFS_BY_OPERATOR_OPERATION);

        //tables
        // add operator
        uriMatcher.addURI(authority, OptimusContract.OperatorContract.PATH, OPERATOR);
        // # matches only an all-digit segment and is added before the * pattern. UriMatcher takes
        // the first pattern that fits, so operator/5 goes to OPERATOR_BY_ID while operator/orange
        // falls through to OPERATOR_BY_NAME.
        uriMatcher.addURI(authority, OptimusContract.OperatorContract.PATH + "/#", OPERATOR_BY_ID);
        uriMatcher.addURI(authority, OptimusContract.OperatorContract.PATH + "/*", OPERATOR_BY_NAME);

        // add operation
        uriMatcher.addURI(authority, OptimusContract.OperationContract.PATH, OPERATION);
        // Same ordering as for operators: operation/3 is an id lookup and operation/retrait is a
        // name lookup.
        uriMatcher.addURI(authority, OptimusContract.OperationContract.PATH + "/#", OPERATION_BY_ID);
        uriMatcher.addURI(authority, OptimusContract.OperationContract.PATH + "/*", OPERATION_BY_NAME);

        return uriMatcher;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the file is opened, and created or upgraded, on the first query
        // or write.
        dbHelper = new DatabaseHelper(getContext());
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        Cursor c;

        // Plain table URIs use the caller's selection and selectionArgs. Id and name URIs replace
        // them with a bound "= ?" test on a segment taken from the URI, so any selection the
        // caller passes there is dropped.
        switch (uriMatcher.match(uri)) {
            // select from the tariff table
            case TARIFF:
                c = dbHelper.getReadableDatabase().query(
                        OptimusContract.TariffContract.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;

            case TARIFFS_BY_OPERATOR_OPERATION:
                c = queryTariffs(uri, projection, sortOrder);
                break;


            case OPERATOR:
                c = dbHelper.getReadableDatabase().query(
                        OptimusContract.OperatorContract.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            // parseId reads the last path segment as a long, and the matcher has already checked
            // that it is digits, so operator/7 becomes the argument "7".
            case OPERATOR_BY_ID:
                // Select the the operator with the id specified
                long id = ContentUris.parseId(uri);
                c = dbHelper.getReadableDatabase().query(
                        OptimusContract.OperatorContract.TABLE_NAME,
                        projection,
                        OptimusContract.OperatorContract._ID + " = ?",
                        new String[]{Long.toString(id)},
                        null,
                        null,
                        sortOrder);
                break;
            // For operator/orange, getOperatorName returns segment 1, "orange". Names are unique
            // in the table, so at most one row comes back.
            case OPERATOR_BY_NAME:
                c = dbHelper.getReadableDatabase().query(
                        OptimusContract.OperatorContract.TABLE_NAME,
                        projection,
                        OptimusContract.OperatorContract.COLUMN_NAME + " = ?",
                        new String[]{OptimusContract.OperatorContract.getOperatorName(uri)},
                        null,
                        null,
                        sortOrder);
                break;
            case OPERATION:
                c = dbHelper.getReadableDatabase().query(
                        OptimusContract.OperationContract.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case OPERATION_BY_ID:
                // Select the the op with the id specified
                long id2 = ContentUris.parseId(uri);
                c = dbHelper.getReadableDatabase().query(
                        OptimusContract.OperationContract.TABLE_NAME,
                        projection,
                        OptimusContract.OperationContract._ID + " = ?",
                        new String[]{Long.toString(id2)},
                        null,
                        null,
                        sortOrder);
                break;
            case OPERATION_BY_NAME:
                c = dbHelper.getReadableDatabase().query(
                        OptimusContract.OperationContract.TABLE_NAME,
                        projection,
                        OptimusContract.OperationContract.COLUMN_NAME + " = ?",
                        new String[]{OptimusContract.OperationContract.getOperationName(uri)},
                        null,
                        null,
                        sortOrder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Reached only when a branch set c. Registering the URI lets a later notifyChange from
        // insert, update, delete or bulkInsert tell this cursor's observers to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * The dir type marks URIs that can return many rows and the item type marks those that return
     * one. By-id and by-name lookups are item; the plain tables and the tariff filter are dir.
     */
    @Override
    public String getType(Uri uri) {
        final String tariffMime = "vnd.android.cursor.dir/" + OptimusContract.AUTHORITY + "/" + OptimusContract.TariffContract.PATH;

        final String tariffDetailMime = "vnd.android.cursor.dir/" + OptimusContract.AUTHORITY + "/" + OptimusContract.TariffContract.PATH;

        final String operatorMime = "vnd.android.cursor.dir/" + OptimusContract.AUTHORITY + "/" + OptimusContract.OperatorContract.PATH;

        final String operatorItemMime = "vnd.android.cursor.item/" + OptimusContract.AUTHORITY + "/" + OptimusContract.OperatorContract.PATH;

        final String operationMime = "vnd.android.cursor.dir/" + OptimusContract.AUTHORITY + "/" + OptimusContract.OperationContract.PATH;

        final String operationItemMime = "vnd.android.cursor.item/" + OptimusContract.AUTHORITY + "/" + OptimusContract.OperationContract.PATH;

        String type;

        switch (uriMatcher.match(uri)) {
            case TARIFF:
                type = tariffMime;
                break;
            case TARIFFS_BY_OPERATOR_OPERATION:
                type = tariffDetailMime;
                break;

            case OPERATOR:
                type = operatorMime;
                break;
            case OPERATOR_BY_ID:
                type = operatorItemMime;
                break;
            case OPERATOR_BY_NAME:
                type = operatorItemMime;
                break;
            case OPERATION:
                type = operationMime;
                break;
            case OPERATION_BY_ID:
                type = operationItemMime;
                break;
            case OPERATION_BY_NAME:
                type = operationItemMime;
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Uri returnUri;

        // Only the three plain table URIs are accepted; inserting at an id or name URI throws.
        switch (uriMatcher.match(uri)) {
            case TARIFF:
                long _id = db.insert(OptimusContract.TariffContract.TABLE_NAME, null, values);

                // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
                // added, so anything but a positive row id becomes an SQLException here. Because
                // every failure throws, the notification below runs only after a successful
                // insert.
                if (_id > 0) {
                    returnUri = OptimusContract.TariffContract.uriWithId(_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;

            case OPERATOR:
                long id = db.insert(OptimusContract.OperatorContract.TABLE_NAME, null, values);

                if (id > 0) {
                    returnUri = OptimusContract.OperatorContract.uriWithId(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            case OPERATION:
                id = db.insert(OptimusContract.OperationContract.TABLE_NAME, null, values);

                if (id > 0) {
                    returnUri = OptimusContract.OperationContract.uriWithId(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // notify that the data has changed
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsDeleted;

        // Only the tariff, operator and operation tables can be deleted from;
        // any other uri throws an UnsupportedOperationException.
        switch (uriMatcher.match(uri)) {

            // A null selection makes SQLiteDatabase.delete remove every row of the table and
            // return the number removed.
            case TARIFF:
                rowsDeleted = db.delete(
                        OptimusContract.TariffContract.TABLE_NAME, selection, selectionArgs);
                break;
            case OPERATOR:
                rowsDeleted = db.delete(
                        OptimusContract.OperatorContract.TABLE_NAME, selection, selectionArgs);
                break;
            case OPERATION:
                rowsDeleted = db.delete(
                        OptimusContract.OperationContract.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Because a null deletes all rows
        if (selection == null || rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsUpdated;

        switch (uriMatcher.match(uri)) {
            case TARIFF:
                rowsUpdated = db.update(
                        OptimusContract.TariffContract.TABLE_NAME, values, selection, selectionArgs);
                break;
            case OPERATOR:
                rowsUpdated = db.update(
                        OptimusContract.OperatorContract.TABLE_NAME, values, selection, selectionArgs);
                break;
            case OPERATION:
                rowsUpdated = db.update(
                        OptimusContract.OperationContract.TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Skipping the notification when no row changed keeps observers from reloading after an
        // update that changed nothing.
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int returnCount = 0;

        switch (uriMatcher.match(uri)) {
            case TARIFF:
                // One transaction around the loop makes the whole batch a single commit. If an
                // insert throws, endTransaction in finally rolls back every row of the batch.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {

                        long _id = db.insert(OptimusContract.TariffContract.TABLE_NAME, null, value);

                        // A row that fails returns -1 and is simply not counted. Under the tariff
                        // table's ON CONFLICT REPLACE, a duplicate of the four unique columns
                        // replaces the stored row and counts as inserted.
                        if (_id != -1) {
                            returnCount++;
                        }
                    }
                    // Without this mark, endTransaction would roll back the whole batch.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // One notification covers the whole batch instead of one per row.
                getContext().getContentResolver().notifyChange(uri, null);
                break;

            default:
                // The default ContentProvider.bulkInsert calls insert once per value and returns
                // the count. Operator and operation batches therefore go row by row without a
                // transaction, and any other URI makes insert throw.
                returnCount = super.bulkInsert(uri, values);
                break;
        }
        return returnCount;
    }
}
