/*
 * Gson fills this BaseResponse subtype from the "transaction" object of a payment request reply;
 * getTransaction returns it, or null when absent.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prilevex.flashpaymarchand.models.Transaction;

public class PaymentRequestResponse extends BaseResponse {

    @Expose
    @SerializedName("transaction")
    private Transaction transaction;

    public Transaction getTransaction() {
        return transaction;
    }
}
