/*
 * Holds, for the whole process, the logged-in merchant's profile and balances. getCurrentSession
 * creates the single instance on first use and returns that same instance until destroySession
 * clears it. The next call then builds an empty one whose fields are null, 0 and false. Both
 * static methods lock on the class, but the instance getters and setters take no lock.
 */
package com.prilevex.flashpaymarchand.models;

/**
 * The logged-in merchant of this process. UserRepository.getLogInUser fills the one instance from
 * the database; destroySession drops it at log out.
 */
public class UserSession {

    /**
     * Null until the first getCurrentSession call, and again after destroySession.
     */
    private static UserSession currentSession;

    private float balance;
    private float balanceOffLine;
    private String marchandID;
    /**
     * portable, birthday and salt have setters only, so they can be stored but not read through
     * this class.
     */
    private String portable;
    private String birthday;
    private String fullName;
    private String userName;
    private String imagePath;
    private String salt;
    private boolean connected;

    public static synchronized UserSession getCurrentSession() {
        if (currentSession == null) {
            currentSession = new UserSession();
        }
        return currentSession;
    }

    public static synchronized void destroySession() {
        currentSession = null;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getBalanceOffLine() {
        return balanceOffLine;
    }

    public void setBalanceOffLine(float balanceOffLine) {
        this.balanceOffLine = balanceOffLine;
    }

    public String getMarchandID() {
        return marchandID;
    }

    public void setMarchandID(String marchandID) {
        this.marchandID = marchandID;
    }

    public void setPortable(String portable) {
        this.portable = portable;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
