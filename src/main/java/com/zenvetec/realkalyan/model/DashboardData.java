/*
 * Holds ten dashboard settings exactly as strings, with one getter each and no setters. Nothing
 * here parses the integers or the HH:mm times, so a reader must convert them and handle null,
 * empty or malformed text itself.
 */
package com.zenvetec.realkalyan.model;

/**
 * Limits and windows of the dashboard (integer strings and HH:mm times).
 */
public class DashboardData {

    private String mbt;
    private String mabt;
    private String wot;
    private String wct;
    private String mw;
    private String maw;
    private String md;
    private String mad;
    private String mt;
    private String mat;

    public String getMbt() {
        return mbt;
    }

    public String getMabt() {
        return mabt;
    }

    public String getWot() {
        return wot;
    }

    public String getWct() {
        return wct;
    }

    public String getMw() {
        return mw;
    }

    public String getMaw() {
        return maw;
    }

    public String getMd() {
        return md;
    }

    public String getMad() {
        return mad;
    }

    public String getMt() {
        return mt;
    }

    public String getMat() {
        return mat;
    }
}
