/*
 * Has the same shape as FPServiceResponse except that the list is read from the plural JSON key
 * "services". A reply using the singular key leaves results null.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.prilevex.flashpaymarchand.models.FPService;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceResponse extends BaseResponse {

    @SerializedName("totals")
    @Expose
    private int totals;
    @SerializedName("services")
    @Expose
    private List<FPService> results = null;

    public List<FPService> getResults() {
        return results;
    }

    public void setResults(List<FPService> results) {
        this.results = results;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }
}
