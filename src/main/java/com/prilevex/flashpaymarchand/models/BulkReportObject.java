/*
 * Request body naming a period and a service id, which Gson writes under the keys "period" and
 * "serviceID". It has only setters, so it is filled and then serialized.
 */
package com.prilevex.flashpaymarchand.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BulkReportObject {

    @Expose
    @SerializedName("period")
    private String period;
    @Expose
    @SerializedName("serviceID")
    private int serviceID;

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }
}
