/*
 * Registration request body with a name, username, email, phone number and password, which Gson
 * writes under those keys. Of these, only the user name and password can be read back.
 */
package com.prilevex.flashpaymarchand.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterObject {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The Java field is userName, but the JSON key is "username".
     */
    @Expose
    @SerializedName("username")
    private String userName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("password")
    private String password;

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
