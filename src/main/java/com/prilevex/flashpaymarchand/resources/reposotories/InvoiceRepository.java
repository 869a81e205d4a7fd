/*
 * Stores a merchant's invoices in the local invoices table keyed by their reference, tracks their
 * status and sync flag, and reads them back grouped by period. saveInvoice and markInvoiceAsPay
 * both resolve a reference to a stored row through findByReference and then write by its _id. Each
 * write runs in its own transaction that commits only when the insert returns a row id or exactly
 * one row changes. initiatedInvoice is the one row-to-object mapping, used by the lookup and by
 * getAllInvoices, whose result getSectionizeInvoice splits into one SectionInvoice per distinct
 * period. Write errors are logged and swallowed.
 */
package com.prilevex.flashpaymarchand.resources.reposotories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.models.SectionInvoice;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvoiceRepository {

    /**
     * Supplies the database for each call; createInvoice, updateInvoice and the lookup leave it
     * open, while markInvoiceAsPay and a non-empty getAllInvoices close it.
     */
    private FlashPayDbHelper flashPayDbHelper;

    public InvoiceRepository(FlashPayDbHelper flashPayDbHelper){
        this.flashPayDbHelper = flashPayDbHelper;
    }

    /**
     * Upsert keyed on reference: a new invoice is inserted with merchandID and sync as given,
     * while an existing one only gets its status rewritten, so merchandID and sync are ignored for
     * it.
     */
    public void saveInvoice(Invoice invoice, String merchandID, int sync){
        Invoice bill = findByReference(invoice.getReference());
        if(bill != null){
            updateInvoice(bill.getID(), invoice);
        }else{
            createInvoice(invoice, merchandID, sync);
        }
    }

    private void createInvoice(Invoice invoice, String merchandID, int sync){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The merchant id comes from the caller, not from the invoice, and it is the value
        // getAllInvoices later filters on.
        contentValues.put("marchandID", merchandID);
        contentValues.put("clientID",invoice.getClientID());
        contentValues.put("portable",invoice.getPortable());
        contentValues.put("numContrat", invoice.getNumContrat());
        contentValues.put("name", invoice.getName());
        contentValues.put("surname", invoice.getSurname());
        contentValues.put("reference", invoice.getReference());
        contentValues.put("details", invoice.getDetails());
        contentValues.put("old_index", invoice.getOldIndex());
        contentValues.put("new_index", invoice.getNewIndex());
        contentValues.put("consommation", invoice.getConsommation());
        contentValues.put("period", invoice.getPeriod());
        contentValues.put("unpaid_amount", invoice.getUnpaidAmount());
        contentValues.put("penality", invoice.getPenality());
        contentValues.put("PU", invoice.getpU());
        contentValues.put("line_maintenance", invoice.getLineMaintenance());
        contentValues.put("amount", invoice.getAmount());
        contentValues.put("total", invoice.getTotal());
        contentValues.put("date_emission", invoice.getDateEmission());
        contentValues.put("date_limit", invoice.getDateLimit());
        contentValues.put("status", invoice.getStatus());
        // sync is stored as passed; markInvoiceAsPay is the only other method here that changes
        // it.
        contentValues.put("sync", sync);

        sqLiteDatabase.beginTransaction();
        try {
            long success = sqLiteDatabase.insertOrThrow("invoices", null, contentValues);
            // insertOrThrow throws instead of returning -1, so a positive row id marks success;
            // any thrown error is logged and the insert is rolled back.
            if(success > 0)
                sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            Log.d("Invoice ENTRY", "Error while trying to add bill to database");
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Rewrites only status on the row with the given _id; any count other than one rolls the
     * change back.
     */
    private void updateInvoice(long id, Invoice invoice){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", invoice.getStatus());

        sqLiteDatabase.beginTransaction();
        try{
            int rows = sqLiteDatabase.update("invoices", contentValues, "_id" + " = " + id, null);
            if (rows == 1) {
                sqLiteDatabase.setTransactionSuccessful();
            }
        }catch (Exception e){
            Log.d("Invoice Entry ", "Error while trying to update invoice");
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Returns the first row with this reference, mapped through initiatedInvoice, or null when
     * none matches; a null reference is bound as the text "null" by String.valueOf.
     */
    private Invoice findByReference(String reference){
        Invoice invoice = null;
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getReadableDatabase();
        sqLiteDatabase.beginTransaction();
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "invoices",
                "reference"),
                new String[]{String.valueOf(reference)});
        try{
            if(cursor.moveToFirst()){
                invoice = new Invoice();
                initiatedInvoice(invoice, cursor);
                sqLiteDatabase.setTransactionSuccessful();
            }
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.endTransaction();
        }
        return invoice;
    }


    /**
     * Lists one merchant's invoices ordered by period, highest first under SQLite's comparison of
     * the stored values; an empty result leaves the database open and returns an empty list.
     */
    private List<Invoice> getAllInvoices(String merchandID){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getReadableDatabase();
        List<Invoice> invoices = new ArrayList<>();

        String selectQuery = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                "invoices", "marchandID", "period");

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(merchandID)});
        if (cursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice();
                initiatedInvoice(invoice, cursor);
                invoices.add(invoice);
            } while (cursor.moveToNext());
            sqLiteDatabase.close();
        }
        cursor.close();
        return invoices;
    }

    /**
     * Maps one cursor row onto the invoice by column name, including the _id that the update paths
     * target and the sync flag.
     */
    private void initiatedInvoice(Invoice invoice, Cursor cursor){
        invoice.setID(cursor.getLong(cursor.getColumnIndex("_id")));
        invoice.setClientID(cursor.getString(cursor.getColumnIndex("clientID")));
        invoice.setPortable(cursor.getString(cursor.getColumnIndex("portable")));
        invoice.setNumContrat(cursor.getString(cursor.getColumnIndex("numContrat")));
        invoice.setName(cursor.getString(cursor.getColumnIndex("name")));
        invoice.setSurname(cursor.getString(cursor.getColumnIndex("surname")));
        invoice.setReference(cursor.getString(cursor.getColumnIndex("reference")));
        invoice.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        invoice.setOldIndex(cursor.getInt(cursor.getColumnIndex("old_index")));
        invoice.setNewIndex(cursor.getInt(cursor.getColumnIndex("new_index")));
        invoice.setConsommation(cursor.getInt(cursor.getColumnIndex("consommation")));
        invoice.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
        invoice.setUnpaidAmount(cursor.getDouble(cursor.getColumnIndex("unpaid_amount")));
        invoice.setPenality(cursor.getDouble(cursor.getColumnIndex("penality")));
        invoice.setpU(cursor.getDouble(cursor.getColumnIndex("PU")));
        invoice.setLineMaintenance(cursor.getDouble(cursor.getColumnIndex("line_maintenance")));
        invoice.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
        invoice.setTotal(cursor.getDouble(cursor.getColumnIndex("total")));
        invoice.setDateEmission(cursor.getString(cursor.getColumnIndex("date_emission")));
        invoice.setDateLimit(cursor.getString(cursor.getColumnIndex("date_limit")));
        invoice.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        invoice.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
    }

    /**
     * Sets both status and sync on the invoice with this reference; an unknown reference changes
     * nothing and opens no writable database.
     */
    public void markInvoiceAsPay(String reference, int status, int sync){
        Invoice invoice = findByReference(reference);
        if(invoice != null){
            SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", status);
            contentValues.put("sync", sync);


            sqLiteDatabase.beginTransaction();
            try{
                int rows = sqLiteDatabase.update("invoices", contentValues, "_id" + " = " + invoice.getID(), null);
                // Commits only on exactly one changed row; otherwise endTransaction rolls the
                // change back before the database is closed.
                if (rows == 1) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            }catch (Exception e){
                Log.d("Invoice Entry ", "Error while trying to update invoice");
            }finally {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Groups invoices by period: periods P2, P1, P2 give one section holding the first and third
     * invoices and one holding the second. The sections follow HashSet order, so the query's
     * descending period order survives only within each section.
     */
    public List<SectionInvoice> getSectionizeInvoice(String merchandID){
        List<Invoice> invoices = getAllInvoices(merchandID);
        List<SectionInvoice> sectionInvoices = new ArrayList<>();

        Set<String> uniquePeriod = new HashSet<>();
        for(Invoice invoice : invoices){
           uniquePeriod.add(invoice.getPeriod());
        }

        for(String period : uniquePeriod){
            List<Invoice> invoiceList = new ArrayList<>();
            for(Invoice invoice : invoices){
                if(period.equals(invoice.getPeriod()))
                    invoiceList.add(invoice);
            }
            sectionInvoices.add(new SectionInvoice(period, invoiceList));
            // Removing each grouped batch shrinks the list scanned for the next period.
            invoices.removeAll(invoiceList);
        }

        return sectionInvoices;
    }
}
