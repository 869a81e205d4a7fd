/*
 * Holds one payment: a local ID and the fields Gson writes as JSON under their @SerializedName
 * keys. Two of them, sync and createdAt, have setters only, so they are set before serializing but
 * can't be read back through this class.
 */
package com.prilevex.flashpaymarchand.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment of an invoice by a client, sent to the server or kept until it can be.
 */
public class PaymentRequest {

    private long ID;
    @Expose
    @SerializedName("reference")
    private String reference;
    @Expose
    @SerializedName("marchandKey")
    private String marchandKey;
    @Expose
    @SerializedName("paymentIdentifier")
    private String paymentIdentifier;
    /**
     * A double, so a fractional amount is kept as given; no rounding happens here.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("paymentMethod")
    private String paymentMethod;
    /**
     * An int with a setter only.
     */
    @Expose
    @SerializedName("sync")
    private int sync;
    /**
     * The JSON key here is "created_at", in snake case, unlike the camel-case keys above.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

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

    public String getMarchandKey() {
        return marchandKey;
    }

    public void setMarchandKey(String marchandKey) {
        this.marchandKey = marchandKey;
    }

    public String getPaymentIdentifier() {
        return paymentIdentifier;
    }

    public void setPaymentIdentifier(String paymentIdentifier) {
        this.paymentIdentifier = paymentIdentifier;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
