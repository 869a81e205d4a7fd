/*
 * Plain holder for one transaction row, with a getter and a setter per column. It carries values
 * between the code that reads or writes the transactions table and checks nothing, so each field
 * keeps Java's default (null, 0 or false) until it is set.
 */
package com.prilevex.flashpaymarchand.resources.models;

/**
 * A row of the transactions table.
 */
public class TransactionDB {

    /**
     * Row key, separate from the reference string below; 0 until setID runs.
     */
    private long ID;
    private String reference;
    private String message;
    private String clientID;
    private String marchandID;
    private String code;
    private String paymentIdentifier;
    private String depositIdentifier;
    /**
     * A float like the account balances, so amounts beyond 2^24 (16777216) cannot hold every whole
     * unit exactly.
     */
    private float amount;
    private String paymentNumber;
    private String method;
    private String serviceCode;
    /**
     * withdraw and deposit are two independent flags, and nothing here stops both, or neither,
     * from being true.
     */
    private boolean withdraw;
    private boolean deposit;
    /**
     * A raw int code; this class gives its values no meaning and accepts any int.
     */
    private int status;
    /**
     * Keeps a snake_case name, which its accessors getCreated_at and setCreated_at follow; as a
     * String it is stored without any date parsing.
     */
    private String created_at;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getMarchandID() {
        return marchandID;
    }

    public void setMarchandID(String marchandID) {
        this.marchandID = marchandID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPaymentIdentifier() {
        return paymentIdentifier;
    }

    public void setPaymentIdentifier(String paymentIdentifier) {
        this.paymentIdentifier = paymentIdentifier;
    }

    public String getDepositIdentifier() {
        return depositIdentifier;
    }

    public void setDepositIdentifier(String depositIdentifier) {
        this.depositIdentifier = depositIdentifier;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getPaymentNumber() {
        return paymentNumber;
    }

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public boolean getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    public boolean getDeposit() {
        return deposit;
    }

    public void setDeposit(boolean deposit) {
        this.deposit = deposit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
