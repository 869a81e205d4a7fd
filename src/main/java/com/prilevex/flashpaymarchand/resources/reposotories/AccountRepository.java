/*
 * Keeps the local accounts table in step with Account objects, inserting a row the first time an
 * accountID is seen and rewriting its balance and total columns afterwards. saveAccount and
 * updateBalance both look the row up through findByAccountID first and then write by its _id. Each
 * write runs in its own transaction that commits only after its checks pass. Write errors are
 * logged and swallowed, so callers get no signal that nothing was stored.
 */
package com.prilevex.flashpaymarchand.resources.reposotories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevex.flashpaymarchand.models.user.Account;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.models.AccountDB;

public class AccountRepository {

    /**
     * Source of every database handle here; each method asks it for a readable or writable
     * database per call, and no method in this class closes it.
     */
    private FlashPayDbHelper flashPayDbHelper;

    public AccountRepository(FlashPayDbHelper flashPayDbHelper){
        this.flashPayDbHelper = flashPayDbHelper;
    }

    /**
     * Upsert keyed on accountID: for account 42 already stored under _id 7, the lookup returns
     * that row and the update targets "_id = 7"; for an unknown 42, a new row is inserted with all
     * columns, devise included.
     */
    public void saveAccount(Account account){
        AccountDB accountDB = findByAccountID(account.getAccountID());
        if(accountDB != null){
            updateAccount(accountDB, account);
        }else{
            createAccount(account);
        }
    }

    /**
     * insertOrThrow raises on a constraint failure instead of returning -1; the catch logs it, and
     * because setTransactionSuccessful was never reached, endTransaction rolls the insert back.
     */
    private void createAccount(Account account){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("accountID", account.getAccountID());
        contentValues.put("balance",account.getBalance());
        contentValues.put("offLineBalance",account.getBalanceOffline());
        contentValues.put("onLineBalance", account.getBalanceOnline());
        contentValues.put("devise",account.getDevise());
        contentValues.put("phoneNumber", account.getPhoneNumber());
        contentValues.put("totalCredit", account.getTotalCredit());
        contentValues.put("totalDebit", account.getTotalDebit());

        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.insertOrThrow("accounts", null, contentValues);
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            Log.d("Account ENTRY", "Error while trying to add account to database");
        }finally {
            sqLiteDatabase.endTransaction();
        }    }

    /**
     * accountID and devise are left out, so a stored row keeps the accountID and devise it was
     * created with; the row is matched by the stored _id, not by the incoming account.
     */
    private void updateAccount(AccountDB accountDB, Account account){
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("balance",account.getBalance());
        contentValues.put("offLineBalance",account.getBalanceOffline());
        contentValues.put("onLineBalance", account.getBalanceOnline());
        contentValues.put("phoneNumber", account.getPhoneNumber());
        contentValues.put("totalCredit", account.getTotalCredit());
        contentValues.put("totalDebit", account.getTotalDebit());

        sqLiteDatabase.beginTransaction();
        try{
            int rows = sqLiteDatabase.update("accounts", contentValues, "_id" + " = " + accountDB.getID(), null);
            // A count other than one leaves the transaction unmarked, so endTransaction rolls the
            // update back.
            if (rows == 1) {
                //Get account user ID updated or created
                String accountSelectQuery = String.format("SELECT %s FROM %s WHERE %s = " + accountDB.getAccountID(),
                        "_id", "accounts", "accountID");
                Cursor cursor = sqLiteDatabase.rawQuery(accountSelectQuery, null);

                try{
                    // The commit also waits for a row with this accountID to be read back inside
                    // the transaction; the _id value read is not kept.
                    if(cursor.moveToFirst()){
                        cursor.getInt(0);
                        sqLiteDatabase.setTransactionSuccessful();
                    }
                }finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }catch (Exception e){
            Log.d("Account Entry ", "Error while trying to update account");
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Package-private lookup shared by both write paths; it returns null when no row has this
     * accountID and otherwise fills an AccountDB from the first matching row. onLineBalance is not
     * read into it.
     */
    AccountDB findByAccountID(int accountID){
        AccountDB accountDB = null;
        SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getReadableDatabase();
        // The transaction wraps only this read; when no row matches it ends unmarked, which
        // discards nothing since nothing was written.
        sqLiteDatabase.beginTransaction();
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "accounts",
                "accountID"),
                new String[]{String.valueOf(accountID)});
        try{
            if(cursor.moveToFirst()){
                accountDB = new AccountDB();
                accountDB.setID(cursor.getLong(cursor.getColumnIndex("_id")));
                accountDB.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
                accountDB.setBalance(cursor.getFloat(cursor.getColumnIndex("balance")));
                accountDB.setBalanceOffLine(cursor.getFloat(cursor.getColumnIndex("offLineBalance")));
                accountDB.setDevise(cursor.getString(cursor.getColumnIndex("devise")));
                accountDB.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                accountDB.setTotalCredit(cursor.getFloat(cursor.getColumnIndex("totalCredit")));
                accountDB.setTotalDebit(cursor.getFloat(cursor.getColumnIndex("totalDebit")));
                accountDB.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                sqLiteDatabase.setTransactionSuccessful();
            }
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.endTransaction();
        }
        return accountDB;
    }

    /**
     * Writes only the three balance columns and does nothing when the account has no stored row,
     * so unlike saveAccount it never creates one.
     */
    public void updateBalance(Account account){
        AccountDB accountDB = findByAccountID(account.getAccountID());
        if(accountDB != null){
            SQLiteDatabase sqLiteDatabase = flashPayDbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("balance",account.getBalance());
            contentValues.put("offLineBalance",account.getBalanceOffline());
            contentValues.put("onLineBalance", account.getBalanceOnline());

            sqLiteDatabase.beginTransaction();
            try{
                int rows = sqLiteDatabase.update("accounts", contentValues, "_id" + " = " + accountDB.getID(), null);
                // Same commit rule as updateAccount: exactly one updated row plus a successful
                // read-back by accountID, otherwise the change is rolled back.
                if (rows == 1) {
                    //Get account user ID updated or created
                    String accountSelectQuery = String.format("SELECT %s FROM %s WHERE %s = " + account.getAccountID(),
                            "_id", "accounts", "accountID");
                    Cursor cursor = sqLiteDatabase.rawQuery(accountSelectQuery, null);

                    try{
                        if(cursor.moveToFirst()){
                            cursor.getInt(0);
                            sqLiteDatabase.setTransactionSuccessful();
                        }
                    }finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }catch (Exception e){
                Log.d("Account Entry ", "Error while trying to update account");
            }finally {
                sqLiteDatabase.endTransaction();
            }
        }
    }
}
