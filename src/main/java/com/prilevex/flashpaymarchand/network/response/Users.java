/*
 * Holds the "users" object of a login reply as five strings that Gson sets by their JSON keys;
 * with no setters, only parsing changes them, and a missing key leaves null.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Users {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("confirmation_code")
    private String confirmationCode;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }
}
