/*
 * Gson reads the "sync" number and "reference" string of a reply into this BaseResponse subtype; a
 * missing sync stays 0 and a missing reference stays null.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaterBillResponse extends BaseResponse {

    @Expose
    @SerializedName("sync")
    private int sync;
    @Expose
    @SerializedName("reference")
    private String reference;

    public int getSync() {
        return sync;
    }

    public String getReference() {
        return reference;
    }
}
