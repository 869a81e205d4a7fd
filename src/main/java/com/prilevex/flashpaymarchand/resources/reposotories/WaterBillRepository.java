/*
 * Keeps water bill records in the SQLite table "waterbilldao", reached through a FlashPayDbHelper,
 * and reads them back as a merchant's full list, grouped by period, or as rows still waiting to be
 * synced. The reference column acts as each row's identity: saving skips a reference that is
 * already stored, and each public update first finds the row by reference and then targets that
 * row's _id. initiatedWaterBillDAO rebuilds objects column by column, so its column names must
 * match the keys written on insert. The sync column, together with status, decides what
 * getUnSyncWaterBillDAO returns.
 */
package com.prilevex.flashpaymarchand.resources.reposotories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevex.flashpaymarchand.models.SectionWaterBill;
import com.prilevex.flashpaymarchand.models.WaterBillDAO;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WaterBillRepository {

    /**
     * Single helper that supplies every readable and writable database handle used below.
     */
    private FlashPayDbHelper flashPayDbHelper;

    public WaterBillRepository(FlashPayDbHelper flashPayDbHelper) {
        this.flashPayDbHelper = flashPayDbHelper;
    }

    /**
     * Inserts only when no row with the same reference exists; a duplicate reference returns
     * silently and leaves the stored row unchanged.
     */
    public void saveWaterBillDAO(WaterBillDAO waterBillDAO, String marchandID, int resetSync) {
        WaterBillDAO waterBillDAO_find = findByReference(waterBillDAO.getReference());
        if (waterBillDAO_find != null) {
            return;
        }
        createWaterBillDAO(waterBillDAO,marchandID,resetSync);
    }

    private void createWaterBillDAO(WaterBillDAO waterBillDAO, String marchandID, int resetSync) {
        ContentValues values;
        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();
        values = new ContentValues();
        values.put("marchandID", marchandID);
        values.put("period", waterBillDAO.getPeriod());
        values.put("clientID", waterBillDAO.getClientID());
        values.put("serviceCode", waterBillDAO.getServiceCode());
        values.put("portable", waterBillDAO.getPortable());
        values.put("name", waterBillDAO.getName());
        values.put("surname", waterBillDAO.getSurname());
        values.put("validated", waterBillDAO.getValidated());
        values.put("date_new_index", waterBillDAO.getDateNewIndex());
        values.put("date_old_index", waterBillDAO.getDateOldIndex());
        values.put("status", waterBillDAO.getStatus());
        values.put("warterid", waterBillDAO.getWaterid());
        values.put("reference", waterBillDAO.getReference());
        values.put("new_index", waterBillDAO.getNewIndex());
        values.put("old_index", waterBillDAO.getOldIndex());
        // sync is 1 only when status is 1 and resetSync is 1. For example, status 1 with resetSync
        // 0 gives 0, so the row is returned by getUnSyncWaterBillDAO; status 0 also gives 0, but
        // that query skips the row because it also requires status 1.
        values.put("sync", (waterBillDAO.getStatus() == 1 && resetSync == 1) ? 1 : 0);
        db.beginTransaction();
        try {
            // Any failure from insertOrThrow is caught and only logged, so the caller is not told
            // the insert failed. The transaction is committed only for a positive row id and
            // otherwise rolled back by endTransaction.
            long rowId = db.insertOrThrow("waterbilldao", null, values);
            if (rowId > 0) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d("Invoice ENTRY", "Error while trying to add bill to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites only the reading fields (new index, its date, status, validated) and sync of the
     * row with this _id; all other columns keep their inserted values.
     */
    private void updateWaterBillDAO(long ID, WaterBillDAO waterBillDAO, int sync) {
        ContentValues values;
        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();
        values = new ContentValues();
        values.put("new_index", waterBillDAO.getNewIndex());
        values.put("date_new_index", waterBillDAO.getDateNewIndex());
        values.put("status", waterBillDAO.getStatus());
        values.put("validated", waterBillDAO.getValidated());
        values.put("sync", sync);

        db.beginTransaction();
        try {
            // The id is a long concatenated into the where clause, giving for example "_id = 42".
            // The change is committed only when exactly one row changed.
            int row = db.update("waterbilldao", values, "_id = " + ID, null);
            if (row == 1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d("WaterBill Entry ", "Error while trying to update WaterBill");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns the first row whose reference equals the argument, or null when there is none; the
     * callers treat null as "not stored". The read runs inside a transaction that is marked
     * successful only when a row is found. String.valueOf turns a null reference into the text
     * "null", which is then matched literally.
     */
    private WaterBillDAO findByReference(String reference) {
        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        db.beginTransaction();
        WaterBillDAO waterBillDAO = null;
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "waterbilldao", "reference"),
                new String[]{String.valueOf(reference)});
        try {
            if (cursor.moveToFirst()) {
                waterBillDAO = new WaterBillDAO();
                initiatedWaterBillDAO(waterBillDAO, cursor);
                db.setTransactionSuccessful();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
        return waterBillDAO;
    }

    /**
     * Loads every row stored for the merchant in cursor order; returns an empty list when the
     * merchant has none.
     */
    private List<WaterBillDAO> getAllWaterBillDAO(String marchandID) {
        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        List<WaterBillDAO> listWaterBillDAO = new ArrayList<>();
        String QUERY = String.format("SELECT * FROM %s WHERE %s = ?", "waterbilldao", "marchandID");
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(marchandID)});
        if (cursor.moveToFirst()) {
            do {
                WaterBillDAO waterBillDAO = new WaterBillDAO();
                initiatedWaterBillDAO(waterBillDAO, cursor);
                listWaterBillDAO.add(waterBillDAO);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        return listWaterBillDAO;
    }

    /**
     * Selects rows with sync 0 and status 1 across all merchants, because the query has no
     * merchant filter.
     */
    public List<WaterBillDAO> getUnSyncWaterBillDAO() {
        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        List<WaterBillDAO> listWaterBillDAO = new ArrayList<>();
        String QUERY = String.format("SELECT * FROM %s WHERE %s = 0 and %s =1", "waterbilldao", "sync", "status");
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor.moveToFirst()) {
            do {
                WaterBillDAO waterBillDAO = new WaterBillDAO();
                initiatedWaterBillDAO(waterBillDAO, cursor);
                listWaterBillDAO.add(waterBillDAO);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        return listWaterBillDAO;
    }

    /**
     * Changes only the sync column of the row found by reference. Returns true only when exactly
     * one row was updated and committed, and false when the reference is unknown or the update
     * failed.
     */
    public boolean updateUnSyncWaterBillDAO(String reference, int sync) {
        boolean updated = false;
        WaterBillDAO waterBillDAO = findByReference(reference);
        if (waterBillDAO != null) {
            ContentValues values;
            SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();
            values = new ContentValues();
            values.put("sync", sync);
            db.beginTransaction();
            try {
                int row = db.update("waterbilldao", values, "_id = " + waterBillDAO.getID(), null);
                if (row == 1) {
                    db.setTransactionSuccessful();
                    updated = true;
                }
            } catch (Exception e) {
                Log.d("WaterBill Entry ", "Error while trying to update WaterBill");
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        return updated;
    }

    /**
     * Columns are looked up by name, so each name must exist in the table. "warterid" must stay
     * spelled as it is in createWaterBillDAO, or this read no longer matches what was written.
     */
    private void initiatedWaterBillDAO(WaterBillDAO waterBillDAO, Cursor cursor) {
        waterBillDAO.setID(cursor.getLong(cursor.getColumnIndex("_id")));
        waterBillDAO.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
        waterBillDAO.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
        waterBillDAO.setClientID(cursor.getString(cursor.getColumnIndex("clientID")));
        waterBillDAO.setServiceCode(cursor.getString(cursor.getColumnIndex("serviceCode")));
        waterBillDAO.setPortable(cursor.getString(cursor.getColumnIndex("portable")));
        waterBillDAO.setName(cursor.getString(cursor.getColumnIndex("name")));
        waterBillDAO.setSurname(cursor.getString(cursor.getColumnIndex("surname")));
        waterBillDAO.setReference(cursor.getString(cursor.getColumnIndex("reference")));
        waterBillDAO.setOldIndex(cursor.getInt(cursor.getColumnIndex("old_index")));
        waterBillDAO.setNewIndex(cursor.getInt(cursor.getColumnIndex("new_index")));
        waterBillDAO.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        waterBillDAO.setValidated(cursor.getInt(cursor.getColumnIndex("validated")));
        waterBillDAO.setWaterid(cursor.getInt(cursor.getColumnIndex("warterid")));
        waterBillDAO.setDateNewIndex(cursor.getString(cursor.getColumnIndex("date_new_index")));
        waterBillDAO.setDateOldIndex(cursor.getString(cursor.getColumnIndex("date_old_index")));
    }

    /**
     * Writes a new index reading onto the stored row with the same reference and forces status to
     * 1, leaving sync untouched, so a row whose sync is 0 then shows up in getUnSyncWaterBillDAO.
     * Returns the affected row count, 1 on success or 0 if nothing matched, or -1 when the
     * reference is unknown or the update threw.
     */
    public long updateWaterBillIndex(WaterBillDAO waterBillDAO) {
        long row = -1;
        WaterBillDAO waterBillDAO_find = findByReference(waterBillDAO.getReference());
        if (waterBillDAO_find != null) {
            ContentValues values;
            SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();
            values = new ContentValues();
            values.put("new_index", waterBillDAO.getNewIndex());
            values.put("date_new_index", waterBillDAO.getDateNewIndex());
            values.put("status", 1);
            db.beginTransaction();
            try {
                row = db.update("waterbilldao", values, "_id = " + waterBillDAO_find.getID(), null);
                if (row == 1) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Log.d("WaterBill Entry ", "Error while trying to update WaterBill");
            } finally {
                db.endTransaction();
            }
        }
        return row;
    }

    /**
     * Takes the stored row's _id and the incoming object's values; does nothing when the reference
     * is not stored.
     */
    public void updateLiveWaterBillDAO(WaterBillDAO waterBillDAO, int sync) {
        WaterBillDAO waterBillDAO_find = findByReference(waterBillDAO.getReference());
        if (waterBillDAO_find != null) {
            updateWaterBillDAO(waterBillDAO_find.getID(), waterBillDAO, sync);
        }
    }

    /**
     * Always returns exactly one section for the given period. When the merchant has no bills in
     * that period, the section's list is empty.
     */
    public List<SectionWaterBill> getSectionizeWaterBill(String marchand_id, String period) {
        List<WaterBillDAO> waterBillDAOS = getAllWaterBillDAO(marchand_id);
        List<SectionWaterBill> sectionWaterBills = new ArrayList<>();
        List<WaterBillDAO> temp = new ArrayList<>();
        for (WaterBillDAO billDAO : waterBillDAOS) {
            if (period.equals(billDAO.getPeriod())) {
                temp.add(billDAO);
            }
        }
        sectionWaterBills.add(new SectionWaterBill(period, temp));
        return sectionWaterBills;
    }

    /**
     * Builds one section per distinct period; because the periods come from a HashSet, the
     * sections have no defined order. For example, bills with periods P1, P2, P1 give two
     * sections: P1 with two bills and P2 with one.
     */
    public List<SectionWaterBill> getSectionizeWaterBill(String marchand_id) {
        List<WaterBillDAO> waterBillDAOS = getAllWaterBillDAO(marchand_id);
        List<SectionWaterBill> sectionWaterBills = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (WaterBillDAO billDAO : waterBillDAOS) {
            set.add(billDAO.getPeriod());
        }
        for (String s : set) {
            List<WaterBillDAO> temp = new ArrayList<>();
            for (WaterBillDAO billDAO : waterBillDAOS) {
                if (s.equals(billDAO.getPeriod())) {
                    temp.add(billDAO);
                }
            }
            sectionWaterBills.add(new SectionWaterBill(s, temp));
            // Drops the bills just grouped, as judged by WaterBillDAO.equals, so later periods
            // scan a shorter list.
            waterBillDAOS.removeAll(temp);
        }
        return sectionWaterBills;
    }

    /**
     * Returns the merchant's distinct periods sorted in descending string order, followed by the
     * fixed entry "ALL PERIOD". For example, P1, P2, P1 gives P2, P1, ALL PERIOD. With no bills,
     * the list holds only "ALL PERIOD".
     */
    public List<String> getPeriod(String marchand_id) {
        List<WaterBillDAO> waterBillDAOS = getAllWaterBillDAO(marchand_id);
        Set<String> set = new HashSet<>();
        for (WaterBillDAO billDAO : waterBillDAOS) {
            set.add(billDAO.getPeriod());
        }
        List<String> strings = new ArrayList<>(set);
        Collections.sort(strings, Collections.reverseOrder());
        strings.add("ALL PERIOD");
        return strings;
    }
}
