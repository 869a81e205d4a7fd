/*
 * One service record as the API sends it. Gson reads it through the @SerializedName keys, and
 * plain getters and setters read and write it. A field whose key is missing from the JSON keeps
 * its Java default: null for strings, 0 for numbers and false for status. No method checks or
 * converts a value, so each getter returns what was set or parsed.
 */
package com.prilevex.flashpaymarchand.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service the merchant collects for. id is the server's service id, stored in the serviceID column.
 */
public class FPService {

    /**
     * Read as an int, so a JSON value outside the int range fails to parse.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("marchandID")
    private String marchandID;
    /**
     * Kept as the raw string the server sends; no URL or path handling happens here.
     */
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * period and periodCode, like categories and categoryCode, are separate strings, and nothing
     * here keeps each pair consistent.
     */
    @Expose
    @SerializedName("period")
    private String period;
    @Expose
    @SerializedName("periodCode")
    private String periodCode;
    @Expose
    @SerializedName("categories")
    private String categories;
    @Expose
    @SerializedName("categoryCode")
    private String categoryCode;
    /**
     * price, pu and systemCharge are doubles, so decimal amounts are read directly, and a missing
     * key gives 0.
     */
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("pu")
    private double pu;
    @Expose
    @SerializedName("systemCharge")
    private double systemCharge;
    /**
     * A JSON boolean; a missing key reads as false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;
    /**
     * createdAt and updatedAt stay strings in whatever form the server writes them; nothing here
     * parses them.
     */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarchandID() {
        return marchandID;
    }

    public void setMarchandID(String marchandID) {
        this.marchandID = marchandID;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public void setPeriodCode(String periodCode) {
        this.periodCode = periodCode;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPu() {
        return pu;
    }

    public void setPu(double pu) {
        this.pu = pu;
    }

    public double getSystemCharge() {
        return systemCharge;
    }

    public void setSystemCharge(double systemCharge) {
        this.systemCharge = systemCharge;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
