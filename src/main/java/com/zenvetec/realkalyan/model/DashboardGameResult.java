/*
 * Read-only holder for one chart row: a date string and three result strings. None of them is
 * parsed or validated here.
 */
package com.zenvetec.realkalyan.model;

/**
 * One chart row: open panna, jodi, close panna.
 */
public class DashboardGameResult {

    private String date;
    private String one;
    private String two;
    private String three;

    public String getDate() {
        return date;
    }

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getThree() {
        return three;
    }
}
