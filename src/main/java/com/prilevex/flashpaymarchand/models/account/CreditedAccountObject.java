/*
 * Request body with a method, a phone number and an amount, which Gson writes under those keys.
 * The amount is a String, so it goes out as a JSON string, not a number.
 */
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

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
