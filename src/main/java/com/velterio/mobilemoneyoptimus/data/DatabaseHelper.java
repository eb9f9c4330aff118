/*
 * Creates and seeds the SQLite schema of three tables: operator and operation name lists, and a
 * tariff table whose rows point at one of each by id. SQLiteOpenHelper calls onCreate when no
 * database file exists and onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade
 * drops every table, reruns onCreate and then asks SyncAdapter for a sync, so the seed names come
 * back at once while tariff rows must be loaded again. All table and column names come from
 * OptimusContract, which the provider also uses for its queries.
 */
package com.velterio.mobilemoneyoptimus.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velterio.mobilemoneyoptimus.sync.SyncAdapter;

/**
 * Database helper that manage Optimus database
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 3;
    static final String DATABASE_NAME = "mmoptimus.db";
    /**
     * Kept only so onUpgrade can hand a Context to SyncAdapter.requestSync; onCreate does not use
     * it.
     */
    private Context context;

    /**
     * Nothing is opened here. SQLiteOpenHelper opens the file, and runs onCreate or onUpgrade, on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs inside the transaction that SQLiteOpenHelper opens around schema creation, so a failing
     * statement leaves no half-built schema and no version number is stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        final String SQL_CREATE_OPERATOR_TABLE =
                "CREATE TABLE " + OptimusContract.OperatorContract.TABLE_NAME + " (" +
                        OptimusContract.OperatorContract._ID + " INTEGER PRIMARY KEY," +
                        OptimusContract.OperatorContract.COLUMN_NAME + " TEXT UNIQUE NOT NULL, " +
                        // each operator name is stored only once
                        "UNIQUE (" + OptimusContract.OperatorContract.COLUMN_NAME + ") ON CONFLICT IGNORE " +
                        ");";

        db.execSQL(SQL_CREATE_OPERATOR_TABLE);

        final String SQL_CREATE_OPERATION_TABLE =
                "CREATE TABLE " + OptimusContract.OperationContract.TABLE_NAME + " (" +
                        OptimusContract.OperationContract._ID + " INTEGER PRIMARY KEY," +
                        OptimusContract.OperationContract.COLUMN_NAME + " TEXT UNIQUE NOT NULL, " +
                        // each operation name is stored only once
                        "UNIQUE (" + OptimusContract.OperationContract.COLUMN_NAME + ") ON CONFLICT IGNORE " +
                        ");";

        db.execSQL(SQL_CREATE_OPERATION_TABLE);

        // _id uses AUTOINCREMENT, so an id is never reused. A row replaced through the UNIQUE rule
        // below therefore comes back with a new, higher id.
        final String SQL_CREATE_TARIFF_TABLE =
                "CREATE TABLE " + OptimusContract.TariffContract.TABLE_NAME + " (" +
                        OptimusContract.TariffContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        OptimusContract.TariffContract.COLUMN_OPERATOR_ID + " INTEGER NOT NULL, " +
                        OptimusContract.TariffContract.COLUMN_OPERATION_ID + " INTEGER NOT NULL, " +
                        OptimusContract.TariffContract.COLUMN_AMOUNT + " INTEGER NOT NULL, " +
                        OptimusContract.TariffContract.COLUMN_TARIFF + " INTEGER NOT NULL, " +

                        // Set up the operator id column as a foreign key to operator table.
                        " FOREIGN KEY (" + OptimusContract.TariffContract.COLUMN_OPERATOR_ID + ")" +
                        " REFERENCES " + OptimusContract.OperatorContract.TABLE_NAME +
                        " (" + OptimusContract.OperatorContract._ID + "), " +

                        // Set up the operation id column as a foreign key to operation table.
                        " FOREIGN KEY (" + OptimusContract.TariffContract.COLUMN_OPERATION_ID + ")" +
                        " REFERENCES " + OptimusContract.OperationContract.TABLE_NAME +
                        " (" + OptimusContract.OperationContract._ID + "), " +

                        // a duplicate tariff row replaces the existing one
                        " UNIQUE (" + OptimusContract.TariffContract.COLUMN_TARIFF + ", "
                        + OptimusContract.TariffContract.COLUMN_AMOUNT + ", "
                        + OptimusContract.TariffContract.COLUMN_OPERATOR_ID + ", "
                        + OptimusContract.TariffContract.COLUMN_OPERATION_ID + ") ON CONFLICT REPLACE" +
                        ");";

        db.execSQL(SQL_CREATE_TARIFF_TABLE);

        // Each table is new and empty here, so the seed rows get ids in insert order: orange 1,
        // mtn 2, moov 3. Tariff rows refer to operators by these ids.
        db.execSQL("INSERT INTO " + OptimusContract.OperatorContract.TABLE_NAME + " (" + OptimusContract.OperatorContract.COLUMN_NAME + ") VALUES ('orange');");
        db.execSQL("INSERT INTO " + OptimusContract.OperatorContract.TABLE_NAME + " (" + OptimusContract.OperatorContract.COLUMN_NAME + ") VALUES ('mtn');");
        db.execSQL("INSERT INTO " + OptimusContract.OperatorContract.TABLE_NAME + " (" + OptimusContract.OperatorContract.COLUMN_NAME + ") VALUES ('moov');");

        // The operations likewise get ids 1 to 6 in this order, from transfert at 1 to
        // transfert_autres at 6.
        db.execSQL("INSERT INTO " + OptimusContract.OperationContract.TABLE_NAME + " (" + OptimusContract.OperationContract.COLUMN_NAME + ") VALUES ('transfert');");
        db.execSQL("INSERT INTO " + OptimusContract.OperationContract.TABLE_NAME + " (" + OptimusContract.OperationContract.COLUMN_NAME + ") VALUES ('retrait');");
        db.execSQL("INSERT INTO " + OptimusContract.OperationContract.TABLE_NAME + " (" + OptimusContract.OperationContract.COLUMN_NAME + ") VALUES ('TI');");
        db.execSQL("INSERT INTO " + OptimusContract.OperationContract.TABLE_NAME + " (" + OptimusContract.OperationContract.COLUMN_NAME + ") VALUES ('TN');");
        db.execSQL("INSERT INTO " + OptimusContract.OperationContract.TABLE_NAME + " (" + OptimusContract.OperationContract.COLUMN_NAME + ") VALUES ('transfert_inter');");
        db.execSQL("INSERT INTO " + OptimusContract.OperationContract.TABLE_NAME + " (" + OptimusContract.OperationContract.COLUMN_NAME + ") VALUES ('transfert_autres');");
    }

    /**
     * oldVersion and newVersion are not read, so an upgrade from any older version discards all
     * rows, tariffs included.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // discard the data and start over

        db.execSQL("DROP TABLE IF EXISTS " + OptimusContract.OperatorContract.TABLE_NAME);
        // IF EXISTS keeps each drop from failing when a table is absent from the file being
        // upgraded.
        db.execSQL("DROP TABLE IF EXISTS " + OptimusContract.OperationContract.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + OptimusContract.TariffContract.TABLE_NAME);
        // Reusing onCreate gives the new schema and the same seed rows as a fresh install, with
        // operator and operation ids starting again at 1.
        onCreate(db);

        // force data update
        SyncAdapter.requestSync(context);
    }
}
