/*
 * Holds the CHART reply as read: a status flag, a message and the result rows. It has getters only
 * and does no parsing or checking.
 */
package com.zenvetec.realkalyan.model;

import java.util.List;

/**
 * Reply of CHART: one market's results, oldest first.
 */
public class ChartResponse {

    private boolean status;
    private String message;
    private List<DashboardGameResult> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DashboardGameResult> getData() {
        return data;
    }
}
