/*
 * Holds an account summary mapped by Gson from JSON: id, balance with its devise, phone number,
 * credit and debit totals, and offline and online balances. The object only stores values. balance
 * is not checked against totalCredit minus totalDebit, and the two string balances are independent
 * of the float one.
 */
package com.prilevex.flashpaymarchand.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account {

  public float getBalance() {
    return balance;
  }

  public void setBalance(float balance) {
    this.balance = balance;
  }

  public String getDevise() {
    return devise;
  }

  public void setDevise(String devise) {
    this.devise = devise;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public float getTotalCredit() {
    return totalCredit;
  }

  public void setTotalCredit(float totalCredit) {
    this.totalCredit = totalCredit;
  }

  public float getTotalDebit() {
    return totalDebit;
  }

  public void setTotalDebit(float totalDebit) {
    this.totalDebit = totalDebit;
  }

  public int getAccountID() {
    return accountID;
  }

  public void setAccountID(int accountID) {
    this.accountID = accountID;
  }

  /**
   * The JSON key id fills accountID, so renaming the field leaves the key on the wire unchanged.
   */
  @Expose
  @SerializedName("id")
  private int accountID;

  /**
   * Amounts are float, which keeps about seven significant digits. For example, 123456.78 is
   * stored as 123456.78125, which becomes visible once the value is widened to double.
   */
  @Expose
  @SerializedName("balance")
  private float balance;
  @Expose
  @SerializedName("devise")
  private String devise;
  @Expose
  @SerializedName("phoneNumber")
  private String phoneNumber;
  @Expose
  @SerializedName("totalCredit")
  private float totalCredit;
  @Expose
  @SerializedName("totalDebit")
  private float totalDebit;

  /**
   * The offline and online balances arrive as strings, unlike balance, and must be parsed before
   * arithmetic.
   */
  @Expose
  @SerializedName("balance_offline")
  private String balanceOffline;
  @Expose
  @SerializedName("balance_online")
  private String balanceOnline;


  public String getBalanceOffline() {
    return balanceOffline;
  }

  public void setBalanceOffline(String balanceOffline) {
    this.balanceOffline = balanceOffline;
  }

  public String getBalanceOnline() {
    return balanceOnline;
  }

  public void setBalanceOnline(String balanceOnline) {
    this.balanceOnline = balanceOnline;
  }
}
