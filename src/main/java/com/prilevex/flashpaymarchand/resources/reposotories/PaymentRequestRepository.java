/*
 * Keeps payment requests in the payment_request SQLite table, one row per reference, with a sync
 * flag that marks which rows still need sending. The public calls first look a row up by
 * reference: savePaymentRequest inserts only when none exists, and markAsSync updates the flag on
 * the row it finds. Every read turns a cursor row into a PaymentRequest through the same column
 * copy, and getUnSyncPaymentRequest lists the rows whose flag is 0. All methods go through the
 * shared FlashPayDbHelper, and each write runs in its own SQLite transaction.
 */
package com.prilevex.flashpaymarchand.resources.reposotories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevex.flashpaymarchand.models.PaymentRequest;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;

import java.util.ArrayList;
import java.util.List;

public class PaymentRequestRepository {

    private FlashPayDbHelper flashPayDbHelper;

    public PaymentRequestRepository(FlashPayDbHelper flashPayDbHelper) {
        this.flashPayDbHelper = flashPayDbHelper;
    }

    /**
     * Returns 0 when no row has this reference. Otherwise it returns the row count from
     * updatePaymentRequest, or -1 if that update threw.
     */
    public long markAsSync(String reference, int sync) {

        PaymentRequest request = findPaymentRequest(reference);
        if (request != null) {
            return updatePaymentRequest(request.getID(), sync);
        }

        return 0;
    }

    /**
     * Duplicate references are skipped: a second save with the same reference returns 0 and leaves
     * the stored row untouched. A new reference returns the new row ID, or -1 if the insert
     * failed.
     */
    public long savePaymentRequest(PaymentRequest request, int sync) {

        PaymentRequest paymentRequest = findPaymentRequest(request.getReference());

        if (paymentRequest == null) {
            return createPaymentRequest(request, sync);
        }

        return 0;
    }

    private long createPaymentRequest(PaymentRequest request, int sync) {

        long status = -1;

        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("reference", request.getReference());
        values.put("marchandKey", request.getMarchandKey());
        values.put("paymentIdentifier", request.getPaymentIdentifier());
        values.put("amount", request.getAmount());
        values.put("paymentNumber", request.getPhoneNumber());
        values.put("method", request.getPaymentMethod());
        values.put("sync", sync);

        // The insert is committed only if setTransactionSuccessful runs. The early return on a
        // non-positive ID and the catch path both reach endTransaction without it, so SQLite rolls
        // back and either -1 or that ID is returned.
        db.beginTransaction();
        try {
            status = db.insertOrThrow("payment_request", null, values);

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


    private long updatePaymentRequest(long id, int sync) {

        long status = -1;

        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("sync", sync);


        db.beginTransaction();
        try {

            // Matches by the _id that findPaymentRequest read, not by reference.
            status = db.update("payment_request", values,
                    "_id" + " = " + id, null);

            // Only a count of exactly 1 is committed; an update that touched 0 rows is rolled back
            // and returns 0.
            if (status != 1) {
                return status;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("Transaction Entry ", "Error while trying to update transaction");
        } finally {
            db.endTransaction();
            db.close();
        }
        return status;
    }


    private PaymentRequest findPaymentRequest(String reference) {

        PaymentRequest request = null;

        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();

        // Even this read opens a transaction. It is marked successful only when a row is found and
        // is ended in finally, and the database is not closed here.
        db.beginTransaction();

        String PAYMENT_REQUEST_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s = ?", "payment_request",
                "reference");

        // String.valueOf turns a null reference into the text "null", so the query then matches
        // only a row stored with that literal text.
        Cursor cursor = db.rawQuery(PAYMENT_REQUEST_SELECT_QUERY, new String[]{String.valueOf(reference)});
        try {

            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                request = new PaymentRequest();
                initiatedPaymentRequest(request, cursor);
                db.setTransactionSuccessful();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }

        return request;
    }

    /**
     * Each column is found by name, so the cursor must carry every column listed here, including
     * created_at, which createPaymentRequest never sets.
     */
    private void initiatedPaymentRequest(PaymentRequest request, Cursor cursor) {

        request.setID(cursor.getLong(cursor.getColumnIndex("_id")));
        request.setReference(cursor.getString(cursor.getColumnIndex("reference")));
        request.setMarchandKey(cursor.getString(cursor.getColumnIndex("marchandKey")));
        request.setPaymentIdentifier(cursor.getString(cursor.getColumnIndex("paymentIdentifier")));
        request.setAmount(cursor.getFloat(cursor.getColumnIndex("amount")));
        request.setPhoneNumber(cursor.getString(cursor.getColumnIndex("paymentNumber")));
        request.setPaymentMethod(cursor.getString(cursor.getColumnIndex("method")));
        request.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
        request.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
    }

    public List<PaymentRequest> getUnSyncPaymentRequest() {

        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();

        List<PaymentRequest> requestList = new ArrayList<PaymentRequest>();

        String FLASH_PAY_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s = 0", "payment_request", "sync");
        Cursor cursor = db.rawQuery(FLASH_PAY_SELECT_QUERY, null);

        // Returns an empty list when no row has sync 0. The database is closed only after at least
        // one row was read, and the cursor is closed in both cases.
        if (cursor.moveToFirst()) {
            do {
                PaymentRequest request = new PaymentRequest();
                initiatedPaymentRequest(request, cursor);
                // Adding payment request to list
                requestList.add(request);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();

        return requestList;
    }
}
