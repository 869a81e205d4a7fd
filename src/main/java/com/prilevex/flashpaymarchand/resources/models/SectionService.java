/*
 * Pairs one category code with the list of services that share it, as a single section built by
 * the service repository's grouping; it keeps the list reference it is given and exposes both
 * fields through plain getters and setters.
 */
package com.prilevex.flashpaymarchand.resources.models;

import com.prilevex.flashpaymarchand.models.FPService;

import java.util.List;

public class SectionService {
    private String categoryCode;
    private List<FPService> fpServices;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public List<FPService> getFpServices() {
        return fpServices;
    }

    public void setFpServices(List<FPService> fpServices) {
        this.fpServices = fpServices;
    }

    public SectionService(String categoryCode, List<FPService> fpServices) {
        this.categoryCode = categoryCode;
        this.fpServices = fpServices;
    }
}
