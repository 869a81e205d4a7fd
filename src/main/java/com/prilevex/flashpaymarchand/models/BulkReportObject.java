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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }
}
