/*
 * A transaction record exchanged with the server. Gson maps it through the @SerializedName keys,
 * and getters and setters carry it between layers. It holds a reference, client and merchant ids,
 * the server's code and message, payment and deposit identifiers, and the amount, payment number,
 * method and service code. It also holds the isWithdraw, isDeposit and sync ints. Missing keys
 * leave nulls and zeros, and no method checks or converts a value.
 */
package com.prilevex.flashpaymarchand.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {

    @Expose
    @SerializedName("reference")
    private String reference;
    @Expose
    @SerializedName("clientID")
    private String clientID;
    @Expose
    @SerializedName("marchandID")
    private String marchandID;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * code and message are strings exactly as the server returns them; nothing here reads meaning
     * into them.
     */
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("paymentIdentifier")
    private String paymentIdentifier;
    @Expose
    @SerializedName("depositIdentifier")
    private String depositIdentifier;
    /**
     * Held as a double; a missing key gives 0.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("paymentNumber")
    private String paymentNumber;
    @Expose
    @SerializedName("method")
    private String method;
    @Expose
    @SerializedName("serviceCode")
    private String serviceCode;
    /**
     * isWithdraw and isDeposit are ints with setters only, so they can be set and serialized but
     * not read back through this class.
     */
    @Expose
    @SerializedName("isWithdraw")
    private int isWithdraw;
    @Expose
    @SerializedName("isDeposit")
    private int isDeposit;
    /**
     * The key "created_at" is in snake case, unlike the other keys.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Unlike isWithdraw and isDeposit, sync has both a getter and a setter, so callers can read it
     * back.
     */
    @Expose
    @SerializedName("sync")
    private int sync;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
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

    public void setIsWithdraw(int isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
