/*
 * Holds four account strings with getters and no setters. Each value is returned as held, and is
 * null while never assigned.
 */
package com.zenvetec.realkalyan.model;

/**
 * The admin's deposit account of the dashboard.
 */
public class DashboardPayment {

    private String ahn;
    private String upi;
    private String an;
    private String ifsc;

    public String getAhn() {
        return ahn;
    }

    public String getUpi() {
        return upi;
    }

    public String getAn() {
        return an;
    }

    public String getIfsc() {
        return ifsc;
    }
}
