/*
 * Gson maps the reply's "invoice" object into this BaseResponse subtype; getInvoice gives null
 * when the reply has no such key.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prilevex.flashpaymarchand.models.Invoice;

public class InvoiceResponse extends BaseResponse {

    @Expose
    @SerializedName("invoice")
    private Invoice invoice;

    public Invoice getInvoice() {
        return invoice;
    }
}
