/*
 * Read-only reply to a registration: an int code, a description and a nested MessageError with
 * per-field messages. There are no setters; Gson fills the fields from the JSON.
 */
package com.prilevex.flashpaymarchand.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterResult {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Stays null if the reply has no "message" object.
     */
    @Expose
    @SerializedName("message")
    private MessageError message;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public MessageError getMessage() {
        return message;
    }
}
