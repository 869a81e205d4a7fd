/*
 * Gson fills this BaseResponse subtype from a reply's "waterbills" array, which @SerializedName
 * maps onto the differently named field; it stays null when absent.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prilevex.flashpaymarchand.models.WaterBillDAO;
import java.util.List;

public class WaterBillDAOResponse extends BaseResponse {

    @Expose
    @SerializedName("waterbills")
    private List<WaterBillDAO> waterBillDAOS;

    public List<WaterBillDAO> getWaterBillDAOS() {
        return waterBillDAOS;
    }
}
