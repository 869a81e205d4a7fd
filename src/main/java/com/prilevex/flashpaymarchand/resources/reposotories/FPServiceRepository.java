/*
 * Mirrors FPService objects into the local services table, keyed by the service code, and reads
 * them back grouped by category for one merchant. saveService looks a code up through
 * findServiceByCode and then either inserts every column or rewrites only pu, systemCharge,
 * updatedAt and status. Both writes commit only when the database reports success, and both close
 * the database afterwards. Rows become FPService objects through initiatedService, which the
 * lookup and getAllService share. getSectionizeService turns a merchant's list into one
 * SectionService per distinct categoryCode.
 */
package com.prilevex.flashpaymarchand.resources.reposotories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevex.flashpaymarchand.models.FPService;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.models.SectionService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FPServiceRepository {

    private FlashPayDbHelper flashPayDbHelper;

    public FPServiceRepository(FlashPayDbHelper flashPayDbHelper){
        this.flashPayDbHelper = flashPayDbHelper;
    }

    /**
     * Upsert keyed on code: a service whose code is already stored keeps its other columns, name
     * and price included, and only gets the fields updateService writes.
     */
    public void saveService(FPService fpService){
        FPService storedService = findServiceByCode(fpService.getCode());
        if(storedService != null){
            updateService(storedService, fpService);
        }else{
            createService(fpService);
        }
    }

    private void createService(FPService fpService){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", fpService.getCode());
        contentValues.put("serviceID",fpService.getId());
        contentValues.put("name",fpService.getName());
        contentValues.put("marchandID",fpService.getMarchandID());
        contentValues.put("avatar", fpService.getAvatar());
        contentValues.put("description", fpService.getDescription());
        contentValues.put("period", fpService.getPeriod());
        contentValues.put("pu", fpService.getPu());
        contentValues.put("systemCharge", fpService.getSystemCharge());
        contentValues.put("periodCode", fpService.getPeriodCode());
        contentValues.put("categories", fpService.getCategories());
        contentValues.put("categoryCode", fpService.getCategoryCode());
        contentValues.put("price", fpService.getPrice());
        contentValues.put("createdAt", fpService.getCreatedAt());
        // The boolean status goes in as a flag that initiatedService turns back into true only
        // when it reads the value 1.
        contentValues.put("status", fpService.isStatus());
        contentValues.put("updatedAt", fpService.getUpdatedAt());

        sqLiteDatabase.beginTransaction();
        try {
            long success = sqLiteDatabase.insertOrThrow("services", null, contentValues);
            // insertOrThrow returns the new row id and throws instead of returning -1, so a
            // positive id is the normal success case; a thrown error skips the commit and the
            // insert is rolled back.
            if(success > 0)
                sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            Log.d("SERVICE ENTRY", "Error while trying to add service to database");
        }finally {
            sqLiteDatabase.endTransaction();
            // The database handle is closed after each insert, whether or not the insert
            // succeeded.
            sqLiteDatabase.close();
        }
    }

    private void updateService(FPService storedService, FPService fpService){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pu", fpService.getPu());
        contentValues.put("systemCharge", fpService.getSystemCharge());
        contentValues.put("updatedAt", fpService.getUpdatedAt());
        contentValues.put("status", fpService.isStatus());

        sqLiteDatabase.beginTransaction();
        try{
            // storedService was read by initiatedService, so its id is the serviceID column.
            int rows = sqLiteDatabase.update("services", contentValues, "serviceID = ?",
                    new String[]{String.valueOf(storedService.getId())});
            // If no row or more than one row carries this serviceID, the count is not 1 and the
            // update is rolled back.
            if (rows == 1) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
        }catch (Exception e){
            Log.d("Service Entry ", "Error while trying to update service");
        }finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    private FPService findServiceByCode(String code){
        FPService service = null;
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getReadableDatabase();
        sqLiteDatabase.beginTransaction();
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "services",
                "code"),
                new String[]{String.valueOf(code)});
        try{
            // Only the first matching row is used; a missing code returns null, which sends
            // saveService down the insert path.
            if(cursor.moveToFirst()){
                service = new FPService();
                initiatedService(service, cursor);
                sqLiteDatabase.setTransactionSuccessful();
            }
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.endTransaction();
        }
        return service;
    }

    private void initiatedService(FPService service, Cursor cursor){
        service.setId(cursor.getInt(cursor.getColumnIndex("serviceID")));
        service.setCode(cursor.getString(cursor.getColumnIndex("code")));
        service.setMarchandID(cursor.getString(cursor.getColumnIndex("marchandID")));
        service.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        service.setName(cursor.getString(cursor.getColumnIndex("name")));
        service.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        service.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
        service.setPeriodCode(cursor.getString(cursor.getColumnIndex("periodCode")));
        service.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
        service.setCategoryCode(cursor.getString(cursor.getColumnIndex("categoryCode")));
        service.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        service.setPu(cursor.getDouble(cursor.getColumnIndex("pu")));
        service.setSystemCharge(cursor.getDouble(cursor.getColumnIndex("systemCharge")));
        // Any stored status other than 1 becomes false.
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        if(status == 1)
            service.setStatus(true);
        else
            service.setStatus(false);
        service.setCreatedAt(cursor.getString(cursor.getColumnIndex("createdAt")));
        service.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updatedAt")));
    }

    /**
     * Returns every service of one merchant in the order the query yields them, or an empty list
     * when none match; the database is closed only when at least one row was found, while the
     * cursor is always closed.
     */
    private List<FPService> getAllService(String merchandID){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getReadableDatabase();
        List<FPService> fpServices = new ArrayList<>();

        String selectQuery = String.format("SELECT * FROM %s WHERE %s = ?", "services", "marchandID");

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(merchandID)});
        if (cursor.moveToFirst()) {
            do {
                FPService fpService = new FPService();
                initiatedService(fpService, cursor);
                fpServices.add(fpService);
            } while (cursor.moveToNext());
            sqLiteDatabase.close();
        }
        cursor.close();
        return fpServices;
    }

    /**
     * Groups one merchant's services by categoryCode: services with codes A, B, A become section A
     * holding the first and third, and section B holding the second. Sections come out in HashSet
     * order, not query order, while services inside a section keep the query's order.
     */
    public List<SectionService> getSectionizeService(String merchandID){
        List<FPService> fpServices = getAllService(merchandID);
        List<SectionService> sectionServices = new ArrayList<>();

        Set<String> uniqueCodeCategory = new HashSet<>();
        for(FPService fpService : fpServices){
            uniqueCodeCategory.add(fpService.getCategoryCode());
        }

        for(String codeCategory : uniqueCodeCategory){
            List<FPService> services = new ArrayList<>();
            for(FPService fpService : fpServices){
                if(codeCategory.equals(fpService.getCategoryCode()))
                    services.add(fpService);
            }
            sectionServices.add(new SectionService(codeCategory, services));
            // Removing the grouped services shrinks the list, so later categories scan fewer
            // entries.
            fpServices.removeAll(services);
        }

        return sectionServices;
    }
}
