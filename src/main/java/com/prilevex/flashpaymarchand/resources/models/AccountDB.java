/*
 * Plain in-memory holder for one account row: callers fill it through the setters and read back
 * the identifiers and both balances, and nothing here touches the database or checks a value.
 */
package com.prilevex.flashpaymarchand.resources.models;

/**
 * A row of the accounts table.
 */
public class AccountDB {

    /**
     * Row key, kept apart from accountID; like every field here it holds Java's default (0 or
     * null) until its setter runs.
     */
    private long ID;
    private int accountID;
    /**
     * Balances and totals are floats, so above 2^24 not every whole unit can be held: 16777217f is
     * stored as 16777216.
     */
    private float balance;
    private float balanceOffLine;
    private String devise;
    private String phoneNumber;
    private float totalCredit;
    private float totalDebit;
    private String timestamp;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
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

    public void setDevise(String devise) {
        this.devise = devise;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTotalCredit(float totalCredit) {
        this.totalCredit = totalCredit;
    }

    public void setTotalDebit(float totalDebit) {
        this.totalDebit = totalDebit;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
