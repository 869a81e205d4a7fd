/*
 * Stores payment transactions in the transactions SQLite table, one row per reference.
 * saveTransaction looks the reference up and either rewrites the message and status of the
 * existing row or inserts a full row. saveDefaultTransaction inserts a pending deposit built from
 * a PaymentRequest and an Invoice, but only when the invoice reference is new. Reads turn rows
 * into TransactionDB objects through initiatedTransaction, either per merchant or for rows whose
 * sync flag is 0, and updateUnSyncTransaction later sets that flag by reference. Every method
 * reaches the database through the shared FlashPayDbHelper and wraps its writes in an SQLite
 * transaction.
 */
package com.prilevex.flashpaymarchand.resources.reposotories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.models.PaymentRequest;
import com.prilevex.flashpaymarchand.models.Transaction;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.models.TransactionDB;

import java.util.ArrayList;
import java.util.List;

public class TransactionRepository {

    private FlashPayDbHelper flashPayDbHelper;

    public TransactionRepository(FlashPayDbHelper flashPayDbHelper) {
        this.flashPayDbHelper = flashPayDbHelper;
    }

    /**
     * The lookup by reference picks the path. An existing row keeps all its columns except message
     * and status, so amounts or identifiers in a repeated transaction are not written.
     */
    public void saveTransaction(Transaction transaction, int sync) {

        TransactionDB transactionDB = findTransactionByReference(transaction.getReference());

        if (transactionDB != null) {
            updateTransaction(transactionDB, transaction, sync);
        } else {
            createTransaction(transaction, sync);
        }
    }


    /**
     * Returns -1 without writing when the invoice reference is already stored. Otherwise it
     * returns the new row ID on success, or -1 if the insert throws.
     */
    public long saveDefaultTransaction(PaymentRequest request, String marchandID, Invoice invoice) {

        TransactionDB transactionDB = findTransactionByReference(invoice.getReference());

        long status = -1;

        if (transactionDB != null) {
            return status;
        }

        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Reference and client come from the invoice and the payment details from the request, and
        // the merchant key is stored in the code column.
        values.put("reference", invoice.getReference());
        values.put("clientID", invoice.getClientID());
        values.put("amount", request.getAmount());
        values.put("marchandID", marchandID);
        values.put("code", request.getMarchandKey());
        values.put("paymentIdentifier", request.getPaymentIdentifier());
        values.put("method", request.getPaymentMethod());
        values.put("paymentNumber", request.getPhoneNumber());
        // Fixed values mark the row as an incoming deposit with status 0 and sync 0, so
        // getUnSyncTransaction returns it until updateUnSyncTransaction changes the flag.
        values.put("depositIdentifier", "000-000-000");
        values.put("message", "Payment Receive by " + marchandID);
        values.put("serviceCode", " ");
        values.put("status", 0);
        values.put("isDeposit", true);
        values.put("isWithdraw", false);
        values.put("sync", 0);

        db.beginTransaction();
        try {
            status = db.insertOrThrow("transactions", null, values);

            // Returning here skips setTransactionSuccessful, so the finally block rolls the insert
            // back before closing the database.
            if (status <= 0) {
                return status;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("MESSAGE ENTRY", "Error while trying to add message to database");
        } finally {
            db.endTransaction();
            db.close();
        }

        return status;
    }

    /**
     * Nothing is returned: a failed insert is logged and rolled back, and the caller cannot tell
     * it apart from a success.
     */
    private void createTransaction(Transaction transaction, int sync) {
        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("reference", transaction.getReference());
        values.put("clientID", transaction.getClientID());
        values.put("marchandID", transaction.getMarchandID());
        values.put("code", transaction.getCode());
        values.put("message", transaction.getMessage());
        values.put("paymentIdentifier", transaction.getPaymentIdentifier());
        values.put("depositIdentifier", transaction.getDepositIdentifier());
        values.put("amount", transaction.getAmount());
        values.put("paymentNumber", transaction.getPaymentNumber());
        values.put("method", transaction.getMethod());
        values.put("serviceCode", transaction.getServiceCode());
        // The status column receives the same sync argument as the sync column, so a call with
        // sync 1 stores status 1 and sync 1.
        values.put("status", sync);
        values.put("isDeposit", true);
        values.put("isWithdraw", false);
        values.put("sync", sync);

        db.beginTransaction();
        try {

            long status = db.insertOrThrow("transactions", null, values);

            // insertOrThrow returns the new row ID, which is positive on success, and only then is
            // the insert committed.
            if (status > 0) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            Log.d("MESSAGE ENTRY", "Error while trying to add message to database");
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    /**
     * Writes the incoming message and stores sync as the status, addressing the row by the _id
     * that findTransactionByReference read.
     */
    private void updateTransaction(TransactionDB transactionDB, Transaction transaction, int sync) {

        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("message", transaction.getMessage());
        values.put("status", sync);

        db.beginTransaction();
        try {
            int status = db.update("transactions", values,
                    "_id" + " = " + transactionDB.getID(), null);

            String Table_SELECT_QUERY = String.format("SELECT %s FROM %s WHERE %s = ?",
                    "_id", "transactions",
                    "reference");

            // The commit needs exactly one updated row and a row still found under the stored
            // reference; otherwise endTransaction rolls the update back. Errors from either step
            // land in the catch and are only logged.
            if (status == 1) {
                Cursor cursor = db.rawQuery(Table_SELECT_QUERY,
                        new String[]{String.valueOf(transactionDB.getReference())});
                try {
                    if (cursor.moveToFirst()) {
                        cursor.getInt(0);
                        db.setTransactionSuccessful();
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Transaction Entry ", "Error while trying to update transaction");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns the first row whose reference matches, or null. The read runs inside a transaction
     * that is marked successful only when a row is found, and the database is not closed here.
     */
    private TransactionDB findTransactionByReference(String reference) {
        TransactionDB transaction = null;

        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        db.beginTransaction();

        String TRANSACTION_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s = ?", "transactions",
                "reference");

        // A null reference is bound through String.valueOf as the text "null".
        Cursor cursor = db.rawQuery(TRANSACTION_SELECT_QUERY, new String[]{String.valueOf(reference)});
        try {
            if (cursor.moveToFirst()) {
                transaction = new TransactionDB();
                initiatedTransaction(transaction, cursor);
                db.setTransactionSuccessful();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
        return transaction;
    }

    /**
     * Columns are read by name from a SELECT * cursor. isWithdraw and isDeposit are stored as
     * integers, so any value above 0, such as 1, maps to true and 0 maps to false.
     */
    private void initiatedTransaction(TransactionDB transaction, Cursor cursor) {

        transaction.setID(cursor.getLong(cursor.getColumnIndex("_id")));
        transaction.setReference(cursor.getString(cursor.getColumnIndex("reference")));
        transaction.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        transaction.setClientID(cursor.getString(cursor.getColumnIndex("clientID")));
        transaction.setMarchandID(cursor.getString(cursor.getColumnIndex("marchandID")));
        transaction.setCode(cursor.getString(cursor.getColumnIndex("code")));
        transaction.setPaymentIdentifier(cursor.getString(cursor.getColumnIndex("paymentIdentifier")));
        transaction.setDepositIdentifier(cursor.getString(cursor.getColumnIndex("depositIdentifier")));
        transaction.setAmount(cursor.getFloat(cursor.getColumnIndex("amount")));
        transaction.setPaymentNumber(cursor.getString(cursor.getColumnIndex("paymentNumber")));
        transaction.setMethod(cursor.getString(cursor.getColumnIndex("method")));
        transaction.setServiceCode(cursor.getString(cursor.getColumnIndex("serviceCode")));
        transaction.setWithdraw(cursor.getInt(cursor.getColumnIndex("isWithdraw")) > 0);
        transaction.setDeposit(cursor.getInt(cursor.getColumnIndex("isDeposit")) > 0);
        transaction.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        transaction.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
    }

    /**
     * Returns every row whose marchandID equals the given ID, which is bound as a query argument.
     * No match gives an empty list.
     */
    public List<TransactionDB> getAllTransaction(String merchantID) {

        List<TransactionDB> transactionList = new ArrayList<>();

        String FLASH_PAY_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s = ?", "transactions",
                "marchandID");

        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(FLASH_PAY_SELECT_QUERY, new String[]{String.valueOf(merchantID)});

        // The database is closed only when at least one row was read, while the cursor is closed
        // in both cases.
        if (cursor.moveToFirst()) {
            do {
                TransactionDB transaction = new TransactionDB();
                initiatedTransaction(transaction, cursor);
                transactionList.add(transaction);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        return transactionList;
    }

    /**
     * Returns rows with sync 0, the same flag that updateUnSyncTransaction sets.
     */
    public List<TransactionDB> getUnSyncTransaction() {

        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        List<TransactionDB> transactionList = new ArrayList<>();

        String FLASH_PAY_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s = 0", "transactions",
                "sync");

        Cursor cursor = db.rawQuery(FLASH_PAY_SELECT_QUERY, null);

        // With no pending rows the list is empty and the database stays open, but the cursor is
        // still closed.
        if (cursor.moveToFirst()) {
            do {
                TransactionDB transaction = new TransactionDB();
                initiatedTransaction(transaction, cursor);
                transactionList.add(transaction);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        return transactionList;

    }

    /**
     * Sets the sync flag on the row with this reference. It returns true once the update is
     * committed, and false when no row has this reference or the update fails.
     */
    public boolean updateUnSyncTransaction(String reference, int sync) {
        boolean updated = false;

        TransactionDB transactionDB = findTransactionByReference(reference);
        // When the reference is missing, no writable database is opened and false is returned.
        if (transactionDB != null) {

            SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("sync", sync);

            db.beginTransaction();
            try {

                // The affected row count is not checked, so updated becomes true whenever update
                // returns without throwing.
                db.update("transactions", values,
                        "_id" + " = " + transactionDB.getID(), null);
                db.setTransactionSuccessful();
                updated = true;

            } catch (Exception e) {
                Log.d("WaterBill Entry ", "Error while trying to update WaterBill");
            } finally {
                // The transaction is ended here, but the database is left open.
                db.endTransaction();
            }

        }
        return updated;
    }
}
