/*
 * Holds one billing invoice as read from or written to JSON by Gson. Each exposed field is tied to
 * a fixed key through @SerializedName, and two local-only fields, sync and ID, carry no
 * annotations. The class does no arithmetic: indexes, consommation, charges and total are stored
 * exactly as supplied, and nothing keeps them consistent with one another. It implements
 * Serializable so whole instances can be written out with Java serialization, and every field type
 * it uses is itself serializable.
 */
package com.prilevex.flashpaymarchand.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Invoice implements Serializable{

  @Expose
  @SerializedName("portable")
    private String portable;
  @Expose
  @SerializedName("clientID")
private String clientID;
  @Expose
  @SerializedName("numContrat")
private String numContrat;
  @Expose
  @SerializedName("name")
private String name;
  @Expose
  @SerializedName("surname")
private String surname;
  @Expose
  @SerializedName("reference")
private String reference;
  @Expose
  @SerializedName("details")
private String details;

  /**
   * The indexes and consommation are boxed Integer, so they stay null when the JSON lacks the key.
   * Unboxing getOldIndex() into an int then throws NullPointerException.
   */
  @Expose
  @SerializedName("old_index")
  private Integer oldIndex;
  @Expose
  @SerializedName("new_index")
private Integer newIndex;

  @Expose
  @SerializedName("consommation")
private Integer consommation;

  @Expose
  @SerializedName("period")
private String period;

  /**
   * The money fields are primitive double, so a missing key leaves 0.0 rather than null, and a
   * real zero cannot be told apart from an absent value.
   */
  @Expose
  @SerializedName("unpaid_amount")
private double unpaidAmount;

  @Expose
  @SerializedName("penality")
private double penality;

  @Expose
  @SerializedName("PU")
private double pU;

  @Expose
  @SerializedName("line_maintenance")
private double lineMaintenance;

  /**
   * amount and total are independent values. total is not recomputed from amount, unpaidAmount,
   * penality or lineMaintenance, so a caller that changes one must set the others itself.
   */
  @Expose
  @SerializedName("amount")
private double amount;

  @Expose
  @SerializedName("total")
private double total;

  /**
   * Dates are plain strings, and no format is parsed or checked here.
   */
  @Expose
  @SerializedName("date_emission")
private String dateEmission;

  @Expose
  @SerializedName("date_limit")
private String dateLimit;

  @Expose
  @SerializedName("status")
private int status;

  private int sync;

  private long ID;
  public int getSync() {
    return sync;
  }

  public void setSync(int sync) {
    this.sync = sync;
  }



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

  public String getNumContrat() {
    return numContrat;
  }

  public void setNumContrat(String numContrat) {
    this.numContrat = numContrat;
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

  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public String getDetails() {
    return details;
  }

  public void setDetails(String details) {
    this.details = details;
  }

  public Integer getOldIndex() {
    return oldIndex;
  }

  public void setOldIndex(Integer oldIndex) {
    this.oldIndex = oldIndex;
  }

  public Integer getNewIndex() {
    return newIndex;
  }

  public void setNewIndex(Integer newIndex) {
    this.newIndex = newIndex;
  }

  public Integer getConsommation() {
    return consommation;
  }

  public void setConsommation(Integer consommation) {
    this.consommation = consommation;
  }

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public double getUnpaidAmount() {
    return unpaidAmount;
  }

  public void setUnpaidAmount(double unpaidAmount) {
    this.unpaidAmount = unpaidAmount;
  }

  public double getPenality() {
    return penality;
  }

  public void setPenality(double penality) {
    this.penality = penality;
  }

  public double getpU() {
    return pU;
  }

  public void setpU(double pU) {
    this.pU = pU;
  }

  public double getLineMaintenance() {
    return lineMaintenance;
  }

  public void setLineMaintenance(double lineMaintenance) {
    this.lineMaintenance = lineMaintenance;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public double getTotal() {
    return total;
  }

  public void setTotal(double total) {
    this.total = total;
  }

  public String getDateEmission() {
    return dateEmission;
  }

  public void setDateEmission(String dateEmission) {
    this.dateEmission = dateEmission;
  }

  public String getDateLimit() {
    return dateLimit;
  }

  public void setDateLimit(String dateLimit) {
    this.dateLimit = dateLimit;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * Prints every exposed field but leaves out sync and ID, so two invoices that differ only in
   * those print the same.
   */
  @Override
  public String toString() {
    return "Invoice{" +
      "portable='" + portable + '\'' +
      ", clientID='" + clientID + '\'' +
      ", numContrat='" + numContrat + '\'' +
      ", name='" + name + '\'' +
      ", surname='" + surname + '\'' +
      ", reference='" + reference + '\'' +
      ", details='" + details + '\'' +
      ", oldIndex=" + oldIndex +
      ", newIndex=" + newIndex +
      ", consommation=" + consommation +
      ", period='" + period + '\'' +
      ", unpaidAmount=" + unpaidAmount +
      ", penality=" + penality +
      ", pU=" + pU +
      ", lineMaintenance=" + lineMaintenance +
      ", amount=" + amount +
      ", total=" + total +
      ", dateEmission='" + dateEmission + '\'' +
      ", dateLimit='" + dateLimit + '\'' +
      ", status=" + status +
      '}';
  }

  public long getID() {
    return ID;
  }

  public void setID(long ID) {
    this.ID = ID;
  }
}
