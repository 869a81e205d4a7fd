/*
 * Gson reads a login reply into this BaseResponse subtype: the "account", "users" and "profile"
 * objects land in Account, Users and Profile, each returned unchanged by its getter and null if
 * absent from the reply.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prilevex.flashpaymarchand.models.user.Account;

public class LoginResponse extends BaseResponse {

    @Expose
    @SerializedName("account")
    private Account account;
    @Expose
    @SerializedName("users")
    private Users users;
    @Expose
    @SerializedName("profile")
    private Profile profile;

    public Account getAccount() {
        return account;
    }

    public Users getUsers() {
        return users;
    }

    public Profile getProfile() {
        return profile;
    }
}
