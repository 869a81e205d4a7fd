package com.prilevex.flashpaymarchand.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditedAccountObject {

    @Expose
    @SerializedName("method")
    private String method;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("amount")
    private String amount;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
