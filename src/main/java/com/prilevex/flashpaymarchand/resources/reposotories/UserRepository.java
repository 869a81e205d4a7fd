/*
 * Keeps the app's signed-in user in the users SQLite table and rebuilds the in-memory UserSession
 * from it. saveUser takes a LoginResponse and finds the row by username. It then either marks that
 * row connected or inserts a new row from the response's user, profile and account parts.
 * logOutUser clears the connected flag and destroys the current session. getLogInUser scans the
 * table for a connected user whose account row exists and reads its balances through an
 * AccountRepository built on the same FlashPayDbHelper. The connected column ties these calls
 * together: login sets it, logout clears it and the session read depends on it.
 */
package com.prilevex.flashpaymarchand.resources.reposotories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.network.response.LoginResponse;
import com.prilevex.flashpaymarchand.network.response.Profile;
import com.prilevex.flashpaymarchand.network.response.Users;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.models.AccountDB;
import com.prilevex.flashpaymarchand.resources.models.UserDB;

public class UserRepository {

    private AccountRepository accountRepository;
    private FlashPayDbHelper flashPayDbHelper;

    public UserRepository(FlashPayDbHelper flashPayDbHelper) {
        this.flashPayDbHelper = flashPayDbHelper;
        // The account lookups share this helper, so both repositories work on the same database.
        this.accountRepository = new AccountRepository(flashPayDbHelper);
    }


    /**
     * The username from the response is the key, so getUsers() must return an object or this call
     * throws before touching the database.
     */
    public void saveUser(LoginResponse loginResponse) {

        UserDB user = findByUserName(loginResponse.getUsers().getUsername());

        if (user != null) {
            updateUser(user, loginResponse);
        } else {
            createUser(loginResponse);
        }

    }

    private void createUser(LoginResponse loginResponse) {

        Profile profile = loginResponse.getProfile();
        Users users = loginResponse.getUsers();

        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // getLogInUser later uses the account ID stored here to find the balance row.
        values.put("accountID", loginResponse.getAccount().getAccountID());
        values.put("email", users.getEmail());
        values.put("fullName", users.getName());
        values.put("portable", profile.getPortable());
        values.put("birthday", profile.getBirthday());
        values.put("marchandID", profile.getMarchandID());
        values.put("username", users.getUsername());
        values.put("imagePath", users.getAvatar());
        values.put("connected", true);
        // The salt column is filled from the user's confirmation code, and findByUserName and
        // getLogInUser read it back as the salt.
        values.put("salt", users.getConfirmationCode());

        db.beginTransaction();
        try {

            // Any insert error, such as a constraint failure, is logged and rolled back, and the
            // caller gets no result. The database stays open.
            db.insertOrThrow("users", null, values);

            db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.d("USER ENTRY", "Error while trying to add user to database");
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Runs the same steps as updateUser, setting username and connected on the row with this ID.
     */
    private void updateUserQ(UserDB user, LoginResponse loginResponse) {

        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("username", loginResponse.getUsers().getUsername());
        values.put("connected", true);

        db.beginTransaction();
        try {
            int status = db.update("users", values, "_id" + " = " + user.getID(), null);

            String USER_SELECT_QUERY = String.format("SELECT %s FROM %s WHERE %s = " + user.getID(),
                    "_id", "users", "_id");

            if (status == 1) {
                Cursor cursor = db.rawQuery(USER_SELECT_QUERY, null);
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
            Log.d("User Entry ", "Error while trying to update user");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only username and connected are rewritten, so a later login keeps the email, name, profile
     * fields and account ID stored by the first insert.
     */
    private void updateUser(UserDB user, LoginResponse loginResponse) {

        SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("username", loginResponse.getUsers().getUsername());
        values.put("connected", true);

        db.beginTransaction();
        try {
            int status = db.update("users", values, "_id" + " = " + user.getID(), null);

            // The ID is joined into the SQL text as a number read back from the table, not bound
            // as an argument.
            String USER_SELECT_QUERY = String.format("SELECT %s FROM %s WHERE %s = " + user.getID(),
                    "_id", "users", "_id");

            // The commit needs exactly one updated row and the row still found by ID; otherwise
            // endTransaction rolls the update back.
            if (status == 1) {
                Cursor cursor = db.rawQuery(USER_SELECT_QUERY, null);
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
            Log.d("User Entry ", "Error while trying to update user");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first row with this username, or null. Only ID, name, email, username, salt and
     * timestamp are filled in, and the other columns are not read here.
     */
    private UserDB findByUserName(String userName) {

        UserDB user = null;

        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        db.beginTransaction();

        String USER_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s = ?", "users",
                "username");

        Cursor cursor = db.rawQuery(USER_SELECT_QUERY, new String[]{String.valueOf(userName)});
        try {
            if (cursor.moveToFirst()) {

                user = new UserDB();

                user.setID(cursor.getLong(cursor.getColumnIndex("_id")));
                user.setName(cursor.getString(cursor.getColumnIndex("fullName")));
                user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                user.setSalt(cursor.getString(cursor.getColumnIndex("salt")));
                user.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                db.setTransactionSuccessful();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }

        return user;
    }

    /**
     * When no row has this username, nothing changes and the current session stays as it is.
     */
    public void logOutUser(String userName) {

        UserDB userDB = findByUserName(userName);
        if (userDB != null) {
            ContentValues values = new ContentValues();
            values.put("connected", false);

            SQLiteDatabase db = flashPayDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                int status = db.update("users", values, "_id" + " = " + userDB.getID(), null);

                String USER_SELECT_QUERY = String.format("SELECT %s FROM %s WHERE %s = " + userDB.getID(),
                        "_id", "users", "_id");

                if (status == 1) {
                    Cursor cursor = db.rawQuery(USER_SELECT_QUERY, null);
                    try {
                        // The in-memory session is destroyed only after exactly one row was
                        // updated and the row was found again by ID, just before the commit is
                        // marked.
                        if (cursor.moveToFirst()) {
                            UserSession.destroySession();
                            db.setTransactionSuccessful();
                        }
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }


            } catch (Exception e) {
                Log.d("User Entry ", "Error while trying to logout user");
            } finally {
                // The finally block ends the transaction, then repeats the lookup by username and
                // writes the same log entry on every path, whether the logout succeeded or not.
                db.endTransaction();
                findByUserName(userName);
                Log.d("User Entry ", "Error while trying to logout user");
            }
        }

    }

    /**
     * Reads every user row in order. Each connected row with a matching account fills the shared
     * current session, so with two connected users the later row's values are the ones returned.
     * Returns null when no row is connected or none has an account.
     */
    public UserSession getLogInUser() {
        UserSession session = null;
        SQLiteDatabase db = flashPayDbHelper.getReadableDatabase();
        String QUERY = String.format("SELECT * FROM %s ", "users");
        Cursor cursor = db.rawQuery(QUERY, null);
        try {
            while (cursor.moveToNext()) {
                boolean connected = (cursor.getInt(cursor.getColumnIndex("connected")) > 0);
                long accountID = cursor.getLong(cursor.getColumnIndex("accountID"));

                // The cast keeps the low 32 bits of the stored ID, so values up to 2,147,483,647
                // pass unchanged. The account lookup runs for every row, connected or not.
                AccountDB accountDB = accountRepository.findByAccountID((int) accountID);

                if (connected && accountDB != null) {
                    session = UserSession.getCurrentSession();
                    session.setBalance(accountDB.getBalance());
                    session.setBalanceOffLine(accountDB.getBalanceOffLine());
                    session.setMarchandID(cursor.getString(cursor.getColumnIndex("marchandID")));
                    session.setPortable(cursor.getString(cursor.getColumnIndex("portable")));
                    session.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                    session.setFullName(cursor.getString(cursor.getColumnIndex("fullName")));
                    session.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    session.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
                    session.setSalt(cursor.getString(cursor.getColumnIndex("salt")));
                    session.setConnected(cursor.getInt(cursor.getColumnIndex("connected")) > 0);
                }
            }
        } catch (Exception e) {
            // An exception during the scan is logged, and the session as filled so far, or null,
            // is returned.
            Log.d("USER ENTRY", "Error while trying to get users from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return session;
    }
}
