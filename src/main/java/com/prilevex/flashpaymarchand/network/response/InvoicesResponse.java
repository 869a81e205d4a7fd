/*
 * Gson fills this BaseResponse subtype from a reply's "invoices" array; getInvoices returns that
 * list as parsed, or null when the key is absent.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prilevex.flashpaymarchand.models.Invoice;
import java.util.List;

public class InvoicesResponse extends BaseResponse {

    @Expose
    @SerializedName("invoices")
    private List<Invoice> invoices;

    public List<Invoice> getInvoices() {
        return invoices;
    }
}
