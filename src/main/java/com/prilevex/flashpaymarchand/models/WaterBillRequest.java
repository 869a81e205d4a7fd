/*
 * Carries the values for submitting a water meter reading: the meter's numeric id, the old and new
 * indexes, the user name and a service code. Unlike WaterBillDAO, it has no Gson annotations and
 * holds the indexes as String, so callers must convert Integer readings before setting them.
 */
package com.prilevex.flashpaymarchand.models;

public class WaterBillRequest {



  private int waterId;

  public String getNewIndex() {
    return newIndex;
  }

  public void setNewIndex(String newIndex) {
    this.newIndex = newIndex;
  }

  private String newIndex;

  public int getWaterId() {
    return waterId;
  }

  public void setWaterid(int waterId) {
    this.waterId = waterId;
  }

  private String oldIndex;




  public String getOldIndex() {
    return oldIndex;
  }

  public void setOldIndex(String oldIndex) {
    this.oldIndex = oldIndex;
  }

  private String username;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getServiceCode() {
    return serviceCode;
  }

  public void setServiceCode(String serviceCode) {
    this.serviceCode = serviceCode;
  }

  private String serviceCode;
}
