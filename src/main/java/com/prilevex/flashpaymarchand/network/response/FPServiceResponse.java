/*
 * Gson-mapped reply carrying a count and a list of services on top of the BaseResponse fields. The
 * list is read from the singular JSON key "service" and stays null when that key is absent.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.prilevex.flashpaymarchand.models.FPService;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FPServiceResponse extends BaseResponse {

    /**
     * Stays 0 when the reply omits "totals".
     */
    @SerializedName("totals")
    @Expose
    private int totals;
    @SerializedName("service")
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
