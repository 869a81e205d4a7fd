/*
 * Pairs a period string with its list of invoices. The constructor stores the list it is given,
 * not a copy, so later changes to that list show here.
 */
package com.prilevex.flashpaymarchand.models;

import java.util.List;

/**
 * Groups the invoices of one period.
 */
public class SectionInvoice {

    private String period;
    private List<Invoice> invoices;

    public SectionInvoice(String period, List<Invoice> invoices) {
        this.period = period;
        this.invoices = invoices;
    }

    public String getPeriod() {
        return period;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }
}
