/*
 * Login request body. Gson writes the user name under "username" and the password under
 * "password", and neither field is read here.
 */
package com.prilevex.flashpaymarchand.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginObject {

    @Expose
    @SerializedName("username")
    private String userName;
    @Expose
    @SerializedName("password")
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
