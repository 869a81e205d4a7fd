/*
 * Holds one water meter record as mapped by Gson from JSON, pairing a client's identity with an
 * old and a new index reading and their dates. Exposed fields use fixed JSON keys, while period,
 * sync and ID carry no annotations and are set only through code. No method checks or derives
 * values, so getters return exactly what was set.
 */
package com.prilevex.flashpaymarchand.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaterBillDAO {

  /**
   * Two separate keys feed two fields: client_id fills the Integer clientIdPK and clientID fills
   * the String clientID. The two may hold unrelated values, and neither is copied from the other.
   */
  @Expose
  @SerializedName("client_id")
  private Integer clientIdPK;

  @Expose
  @SerializedName("portable")
  private String portable;

  @Expose
  @SerializedName("clientID")
  private String clientID;

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("surname")
  private String surname;
  @Expose
  @SerializedName("date_new_index")
  private String dateNewIndex;
  @Expose
  @SerializedName("reference")
  private String reference;
  /**
   * The indexes, validated, waterid and status are boxed Integer and stay null when their key is
   * absent. Code that unboxes them, for example into an int for arithmetic, throws
   * NullPointerException in that case.
   */
  @Expose
  @SerializedName("new_index")
  private Integer newIndex;

  @Expose
  @SerializedName("old_index")
  private Integer oldIndex;

  @Expose
  @SerializedName("validated")
  private Integer validated;

  @Expose
  @SerializedName("date_old_index")
  private String dateOldIndex;

  @Expose
  @SerializedName("waterid")
  private Integer waterid;

  @Expose
  @SerializedName("status")
  private Integer status;
  private String period;
  @Expose
  @SerializedName("serviceCode")
  private String serviceCode;

  private long ID;

  public Integer getClientIdPK() {
    return clientIdPK;
  }

  public void setClientIdPK(Integer clientIdPK) {
    this.clientIdPK = clientIdPK;
  }

  /**
   * sync is a primitive int declared between accessors. It starts at 0 and, like ID, changes only
   * through its setter.
   */
  private int sync;

  public String getPortable() {
    return portable;
  }

  public void setPortable(String portable) {
    this.portable = portable;
  }

  public String getClientID() {
    return clientID;
  }

  public void setClientID(String clientID) {
    this.clientID = clientID;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSurname() {
    return surname;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  public Integer getValidated() {
    return validated;
  }

  public void setValidated(Integer validated) {
    this.validated = validated;
  }

  public String getDateOldIndex() {
    return dateOldIndex;
  }

  public void setDateOldIndex(String dateOldIndex) {
    this.dateOldIndex = dateOldIndex;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public Integer getWaterid() {
    return waterid;
  }

  public void setWaterid(Integer waterid) {
    this.waterid = waterid;
  }

  public String getDateNewIndex() {
    return dateNewIndex;
  }

  public void setDateNewIndex(String dateNewIndex) {
    this.dateNewIndex = dateNewIndex;
  }

  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public Integer getNewIndex() {
    return newIndex;
  }

  public void setNewIndex(Integer newIndex) {
    this.newIndex = newIndex;
  }

  public Integer getOldIndex() {
    return oldIndex;
  }

  public void setOldIndex(Integer oldIndex) {
    this.oldIndex = oldIndex;
  }

  public long getID() {
    return ID;
  }

  public void setID(long ID) {
    this.ID = ID;
  }

  public String getServiceCode() {
    return serviceCode;
  }

  public void setServiceCode(String serviceCode) {
    this.serviceCode = serviceCode;
  }

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public int getSync() {
    return sync;
  }

  public void setSync(int sync) {
    this.sync = sync;
  }
}
