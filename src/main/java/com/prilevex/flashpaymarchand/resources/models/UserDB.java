/*
 * Plain holder for one user row: every column has a setter but only ID has a getter, so other code
 * can fill it and read back just the key.
 */
package com.prilevex.flashpaymarchand.resources.models;

/**
 * A row of the users table.
 */
public class UserDB {

    private long ID;
    private String name;
    private String email;
    private String username;
    /**
     * Stored exactly as given; this class neither generates nor checks it.
     */
    private String salt;
    private String timestamp;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
