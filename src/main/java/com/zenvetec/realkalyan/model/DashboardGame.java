/*
 * Keeps one market's dashboard row as seven raw strings with getters only. Status, result and all
 * four time fields are returned untouched, so any comparing or formatting of times is left to the
 * code that reads them.
 */
package com.zenvetec.realkalyan.model;

/**
 * One market row of the dashboard.
 */
public class DashboardGame {

    private String game_name;
    private String market_status;
    private String result;
    private String open_time;
    private String close_time;
    private String time1;
    private String time2;

    public String getGame_name() {
        return game_name;
    }

    public String getMarket_status() {
        return market_status;
    }

    public String getResult() {
        return result;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }
}
