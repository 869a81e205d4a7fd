/*
 * Creates and opens the local SQLite file "flash.db" with seven tables named in FlashPayContract,
 * and hands out one shared helper through getInstance. Android calls onCreate the first time the
 * file is opened and onUpgrade when the stored schema version is below DATABASE_VERSION. The
 * upgrade here drops every table and recreates it, so all local rows are lost. removeAll empties
 * every table but keeps the schema. Nothing is opened until getWritableDatabase or
 * getReadableDatabase is first called.
 */
package com.prilevex.flashpaymarchand.resources;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilevex.flashpaymarchand.models.Transaction;
import com.prilevex.flashpaymarchand.resources.FlashPayContract.AccountEntry;
import com.prilevex.flashpaymarchand.resources.FlashPayContract.InvoiceEntry;
import com.prilevex.flashpaymarchand.resources.FlashPayContract.PaymentRequestEntry;
import com.prilevex.flashpaymarchand.resources.FlashPayContract.ServiceEntry;
import com.prilevex.flashpaymarchand.resources.FlashPayContract.TransactionEntry;
import com.prilevex.flashpaymarchand.resources.FlashPayContract.UserEntry;
import com.prilevex.flashpaymarchand.resources.FlashPayContract.WaterBillDAOEntry;

public class FlashPayDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes every existing install run onUpgrade on its next open, which wipes
     * all tables. Setting it below the stored version makes SQLiteOpenHelper call onDowngrade,
     * whose default implementation throws.
     */
    private static final int DATABASE_VERSION = 26;
    /**
     * Resolved inside the app's private databases directory.
     */
    private static final String DATABASE_NAME = "flash.db";
    /**
     * Created lazily by getInstance, and access is serialized by that method's class-level lock.
     */
    private static FlashPayDbHelper sInstance;

    /**
     * Only records the file name and version. The file itself is created or opened on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public FlashPayDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Get the singleton instance of FlashPayDbHelper
     */
    public static synchronized FlashPayDbHelper getInstance(Context context) {
        // The check runs under the synchronized class lock, so concurrent first calls still
        // produce a single instance.
        if (sInstance == null) {
            // Keeps the application context rather than the caller's, so a passed Activity is not
            // held for the life of the process.
            sInstance = new FlashPayDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Runs only when the file has no schema yet, inside a transaction opened by SQLiteOpenHelper,
     * so if any CREATE TABLE throws, none of the seven tables is kept. Declared types map through
     * SQLite affinity: FLOAT and DOUBLE become REAL, TINYINT and INTEGER become INTEGER, and
     * BOOLEAN and TIMESTAMP become NUMERIC, so stored values are not checked against these type
     * names.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Account table
        final String ACCOUNT_TABLE = "CREATE TABLE " + AccountEntry.TABLE_NAME + " (" +
                AccountEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AccountEntry.COLUMN_ACCOUNT_ID + " INTEGER NOT NULL, " +
                AccountEntry.COLUMN_ACCOUNT_BALANCE + " FLOAT NOT NULL, " +
                AccountEntry.COLUMN_ACCOUNT_BALANCE_OFFLINE + " FLOAT NOT NULL, " +
                AccountEntry.COLUMN_ACCOUNT_BALANCE_ONLINE + " FLOAT NOT NULL, " +
                AccountEntry.COLUMN_ACCOUNT_DEVISE + " TEXT NOT NULL, " +
                AccountEntry.COLUMN_ACCOUNT_PHONE_NUMBER + " TEXT NOT NULL, " +
                AccountEntry.COLUMN_ACCOUNT_TOTAL_CREDIT + " FLOAT NOT NULL, " +
                AccountEntry.COLUMN_ACCOUNT_TOTAL_DEBIT + " FLOAT NOT NULL, " +
                AccountEntry.COLUMN_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";

        // AUTOINCREMENT on _id keeps row ids from being reused after deletes, because SQLite
        // records the highest id issued in sqlite_sequence.
        sqLiteDatabase.execSQL(ACCOUNT_TABLE);

        // Transactions table
        final String TRANSACTION_TABLE = "CREATE TABLE " + TransactionEntry.TABLE_NAME + " (" +
                TransactionEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                TransactionEntry.COLUMN_TRANSACTION_REFERENCE + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_CLIENT_ID + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_MARCHAND_ID + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_CODE + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_MESSAGE + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_PAYMENT_IDENTIFIER + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_DEPOSIT_IDENTIFY + " TEXT, " +
                TransactionEntry.COLUMN_TRANSACTION_AMOUNT + " DOUBLE NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_PHONE_NUMBER + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_METHOD + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_SERVICE_CODE + " TEXT NOT NULL, " +
                TransactionEntry.COLUMN_TRANSACTION_IS_DEPOSIT + " BOOLEAN, " +
                TransactionEntry.COLUMN_TRANSACTION_IS_WITHDRAW + " BOOLEAN," +
                TransactionEntry.COLUMN_TRANSACTION_STATUS + " TINYINT," +
                TransactionEntry.COLUMN_TRANSACTION_SYNC + " TINYINT," +
                TransactionEntry.COLUMN_TRANSACTION_CREATED_AT + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";

        // For example, an insert that supplies everything except sync leaves sync NULL. A query
        // filtering on sync = 0 then misses that row, and only IS NULL finds it.
        sqLiteDatabase.execSQL(TRANSACTION_TABLE);

        // User table
        final String USER_TABLE = "CREATE TABLE " + UserEntry.TABLE_NAME + " (" +
                UserEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                UserEntry.COLUMN_USER_ACCOUNT_ID + " INTEGER NOT NULL, " +
                UserEntry.COLUMN_USER_EMAIL + " TEXT NOT NULL, " +
                UserEntry.COLUMN_USER_FULL_NAME + " TEXT NOT NULL, " +
                UserEntry.COLUMN_USER_SALT + " TEXT NOT NULL, " +
                UserEntry.COLUMN_USER_PORTABLE + " TEXT NOT NULL, " +
                UserEntry.COLUMN_MARCHAND_ID + " TEXT NOT NULL, " +
                UserEntry.COLUMN_USER_BIRTHDAY + " TEXT NOT NULL, " +
                UserEntry.COLUMN_USER_USERNAME + " TEXT NOT NULL, " +
                UserEntry.COLUMN_USER_IMAGE_PATH + " TEXT NOT NULL, " +
                UserEntry.COLUMN_USER_CONNECTED + " BOOLEAN NOT NULL, " +
                UserEntry.COLUMN_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";

        // Every column but _id and timestamp is NOT NULL, so an insert that omits, say, birthday
        // hits a constraint error, and SQLiteDatabase.insert() returns -1.
        sqLiteDatabase.execSQL(USER_TABLE);

        // Service table
        final String SERVICE_TABLE = "CREATE TABLE " + ServiceEntry.TABLE_NAME + " (" +
                ServiceEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                ServiceEntry.COLUMN_SERVICE_ID + " INTEGER NOT NULL," +
                ServiceEntry.COLUMN_SERVICE_CODE + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_MARCHAND_ID + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_AVATAR + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_NAME + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_DESCRIPTION + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_PERIOD + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_PERIOD_CODE + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_CATEGORY + " TEXT, " +
                ServiceEntry.COLUMN_SERVICE_CATEGORY_CODE + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_PRICE + " DOUBLE NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_PU + " DOUBLE NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_SYSTEMCHARGE + " DOUBLE NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_UPDATE_AT + " TEXT NOT NULL, " +
                ServiceEntry.COLUMN_SERVICE_STATUS + " BOOLEAN," +
                ServiceEntry.COLUMN_SERVICE_CREATED_AT + " TEXT DEFAULT CURRENT_TIMESTAMP); ";

        // An insert that omits createdAt stores the current UTC time as text, while updatedAt has
        // no default and must be given.
        sqLiteDatabase.execSQL(SERVICE_TABLE);

        // Invoices table
        final String INVOICE_TABLE = "CREATE TABLE " + InvoiceEntry.TABLE_NAME + " (" +
                InvoiceEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                InvoiceEntry.COLUMN_BILL_CLIENT_ID + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_MARCHAND_ID + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_PORTABLE + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_NUMCONTRAT + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_NAME + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_SURNAME + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_REFERENCE + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_DETAILS + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_OLD_INDEX + " INTEGER NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_NEW_INDEX + " INTEGER NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_CONSOMMATION + " INTEGER NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_PERIOD + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_UNPAID_AMOUNT + " DOUBLE, " +
                InvoiceEntry.COLUMN_BILL_PENALITY + " DOUBLE NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_PU + " DOUBLE NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_LINE_MAINTENANCE + " DOUBLE NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_AMOUNT + " DOUBLE NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_TOTAL + " DOUBLE NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_DATE_EMISSION + " TEXT NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_STATUS + " BOOLEAN," +
                InvoiceEntry.COLUMN_BILL_SYNC + " INTEGER NOT NULL, " +
                InvoiceEntry.COLUMN_BILL_DATE_LIMIT + " TEXT DEFAULT CURRENT_TIMESTAMP); ";

        // date_limit falls back to the insertion time when not supplied, and unpaid_amount and
        // status are the only other columns that may be NULL.
        sqLiteDatabase.execSQL(INVOICE_TABLE);

        // WaterBillDAO table
        final String WATERBILLDAO_TABLE = "CREATE TABLE " + WaterBillDAOEntry.TABLE_NAME + " (" +
                WaterBillDAOEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                WaterBillDAOEntry.COLUMN_WATER_BILL_CLIENT_ID + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_MARCHAND_ID + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_SERVICE_CODE + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_PERIOD + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_PORTABLE + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_NAME + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_SURNAME + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_VALIDATED + " INTEGER NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_DATE_NEW_INDEX + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_DATE_OLD_INDEX + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_WATER_ID + " INTEGER NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_REFERENCE + " TEXT NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_OLD_INDEX + " INTEGER NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_NEW_INDEX + " INTEGER NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_SYNC + " INTEGER NOT NULL, " +
                WaterBillDAOEntry.COLUMN_WATER_BILL_STATUS + " INTEGER DEFAULT 0); ";

        // status becomes 0 when omitted, while sync has no default and must be set on every
        // insert.
        sqLiteDatabase.execSQL(WATERBILLDAO_TABLE);

        // Payment request table
        final String PAYMENT_REQUEST_TABLE = "CREATE TABLE " + PaymentRequestEntry.TABLE_NAME + " (" +
                PaymentRequestEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_REFERENCE + " TEXT NOT NULL, " +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_CODE + " TEXT NOT NULL, " +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_PAYMENT_IDENTIFIER + " TEXT NOT NULL, " +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_AMOUNT + " DOUBLE NOT NULL, " +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_PHONE_NUMBER + " TEXT NOT NULL, " +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_METHOD + " TEXT NOT NULL, " +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_SYNC + " TINYINT," +
                PaymentRequestEntry.COLUMN_PAYMENT_REQUEST_CREATED_AT + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";

        // A payment request inserted without sync stores NULL there, while created_at is filled by
        // its default.
        sqLiteDatabase.execSQL(PAYMENT_REQUEST_TABLE);
    }

    /**
     * Both versions are ignored, so every upgrade, e.g. 24 to 26, ends in the same empty schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // No foreign keys are declared, so the drop order does not matter, and IF EXISTS keeps
        // each drop from failing when a table is absent.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AccountEntry.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TransactionEntry.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + UserEntry.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ServiceEntry.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + InvoiceEntry.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + WaterBillDAOEntry.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PaymentRequestEntry.TABLE_NAME);
        // Rebuilds all seven tables empty, inside the same transaction SQLiteOpenHelper opened for
        // the upgrade.
        onCreate(sqLiteDatabase);
    }

    /**
     * Passes a null where clause to each delete, which removes every row but keeps the schema. The
     * AUTOINCREMENT counters in sqlite_sequence are not reset, so the next inserted row gets an
     * _id above the old highest one.
     */
    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // No transaction wraps these deletes, so each commits on its own, and if one throws, the
        // tables cleared before it stay empty.
        db.delete(UserEntry.TABLE_NAME, null, null);
        db.delete(TransactionEntry.TABLE_NAME, null, null);
        db.delete(AccountEntry.TABLE_NAME, null, null);
        db.delete(ServiceEntry.TABLE_NAME, null, null);
        db.delete(WaterBillDAOEntry.TABLE_NAME, null, null);
        db.delete(InvoiceEntry.TABLE_NAME, null, null);
        db.delete(PaymentRequestEntry.TABLE_NAME, null, null);
    }

    public boolean addName(Transaction note, int isSync) {
        // Create and/or open the database for writing
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        db.close();
        return true;
    }

    public boolean updateNameStatus(int noteId, int isSync) {
        // Create and/or open the database for writing
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        db.close();
        return true;
    }

    public Cursor getNames() {
        // Create and/or open the database for reading
        SQLiteDatabase db = getReadableDatabase();
        return null;
    }

    public Cursor getUnsyncedNames() {
        // Create and/or open the database for reading
        SQLiteDatabase db = getReadableDatabase();
        return null;
    }
}
