/*
 * Groups water bills under one period label. The constructor requires both values and stores the
 * list reference itself rather than a copy, so later changes to that list show through
 * getWaterBillDAOS.
 */
package com.prilevex.flashpaymarchand.models;

import java.util.List;

public class SectionWaterBill {

  private String period;

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public List<WaterBillDAO> getWaterBillDAOS() {
    return waterBillDAOS;
  }

  public void setWaterBillDAOS(List<WaterBillDAO> waterBillDAOS) {
    this.waterBillDAOS = waterBillDAOS;
  }

  private List<WaterBillDAO> waterBillDAOS ;

  public SectionWaterBill(String period, List<WaterBillDAO> waterBillDAOS) {
    this.period = period;
    this.waterBillDAOS = waterBillDAOS;
  }
}
