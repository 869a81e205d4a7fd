/*
 * Holds the "profile" object nested in a login reply as three strings keyed as in the JSON; Gson
 * sets them, and each getter returns one as received, or null when missing.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    @Expose
    @SerializedName("marchandID")
    private String marchandID;
    @Expose
    @SerializedName("portable")
    private String portable;
    @Expose
    @SerializedName("birthday")
    private String birthday;

    public String getMarchandID() {
        return marchandID;
    }

    public String getPortable() {
        return portable;
    }

    public String getBirthday() {
        return birthday;
    }
}
