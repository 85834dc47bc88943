/*
 * Maps the Dashboard reply into one object that is read through getters only; no field has a
 * setter. Scalars stay strings, including the wallet and the digit, panna, sangam and star fields,
 * so any arithmetic needs parsing by the reader. Lists hold nested rows: notifications as
 * PaymentResponseData, markets as DashboardGame, limits as DashboardData, deposit accounts as
 * DashboardPayment and slider pages as DashboardSlider. A list field is null, not empty, while
 * never assigned.
 */
package com.zenvetec.realkalyan.model;

import java.util.List;

/**
 * Reply of Dashboard: the account, the markets, the rates, the limits and the settings.
 */
public class DashboardResponse {

    /**
     * The only boolean field here; it defaults to false while unset.
     */
    private boolean status;
    private String account;
    private String website;
    /**
     * Reuses the history row type, so each notification carries remark, date, time, amount,
     * status, mode and type.
     */
    private List<PaymentResponseData> notifications;
    private String result;
    private String versions;
    /**
     * A string, not a number; any sum or comparison with points needs parsing first.
     */
    private String wallet;
    private String notification;
    /**
     * Markets are kept in the order received; nothing here sorts or filters them.
     */
    private List<DashboardGame> game;
    private String whatsapp;
    private String call;
    private String usercall;
    private String paytm;
    private String withdraw_mode;
    /**
     * Held as a list of DashboardData records rather than one record. A reader must pick an
     * element itself and must allow for an empty or null list.
     */
    private List<DashboardData> data;
    /**
     * Values come in pairs such as digit1 and digit11. The class keeps each one independently and
     * checks no relation between them.
     */
    private String digit1;
    private String digit2;
    private String digit11;
    private String digit22;
    private String panna1;
    private String panna11;
    private String panna2;
    private String panna22;
    private String panna3;
    private String panna33;
    private String sangam1;
    private String sangam2;
    private String sangam11;
    private String sangam22;
    private String digit3;
    private String digit4;
    private String digit5;
    private String digit33;
    private String digit44;
    private String digit55;
    private String star1;
    private String star11;
    private String star2;
    private String star22;
    private String star3;
    private String star33;
    private String star4;
    private String star44;
    private String htp;
    private String notification1;
    private String notification2;
    private String extra1;
    private String extra2;
    private String call2;
    private String email;
    private String name;
    private String useremail;
    /**
     * Deposit accounts as a list; a reader must handle null or no elements before using one.
     */
    private List<DashboardPayment> payment;
    /**
     * Slider pages; each one carries only a file string.
     */
    private List<DashboardSlider> slider;

    public boolean isStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getWebsite() {
        return website;
    }

    public List<PaymentResponseData> getNotifications() {
        return notifications;
    }

    public String getResult() {
        return result;
    }

    public String getVersions() {
        return versions;
    }

    public String getWallet() {
        return wallet;
    }

    public String getNotification() {
        return notification;
    }

    public List<DashboardGame> getGame() {
        return game;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getCall() {
        return call;
    }

    public String getUsercall() {
        return usercall;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getWithdraw_mode() {
        return withdraw_mode;
    }

    public List<DashboardData> getData() {
        return data;
    }

    public String getDigit1() {
        return digit1;
    }

    public String getDigit2() {
        return digit2;
    }

    public String getDigit11() {
        return digit11;
    }

    public String getDigit22() {
        return digit22;
    }

    public String getPanna1() {
        return panna1;
    }

    public String getPanna11() {
        return panna11;
    }

    public String getPanna2() {
        return panna2;
    }

    public String getPanna22() {
        return panna22;
    }

    public String getPanna3() {
        return panna3;
    }

    public String getPanna33() {
        return panna33;
    }

    public String getSangam1() {
        return sangam1;
    }

    public String getSangam2() {
        return sangam2;
    }

    public String getSangam11() {
        return sangam11;
    }

    public String getSangam22() {
        return sangam22;
    }

    public String getDigit3() {
        return digit3;
    }

    public String getDigit4() {
        return digit4;
    }

    public String getDigit5() {
        return digit5;
    }

    public String getDigit33() {
        return digit33;
    }

    public String getDigit44() {
        return digit44;
    }

    public String getDigit55() {
        return digit55;
    }

    public String getStar1() {
        return star1;
    }

    public String getStar11() {
        return star11;
    }

    public String getStar2() {
        return star2;
    }

    public String getStar22() {
        return star22;
    }

    public String getStar3() {
        return star3;
    }

    public String getStar33() {
        return star33;
    }

    public String getStar4() {
        return star4;
    }

    public String getStar44() {
        return star44;
    }

    public String getHtp() {
        return htp;
    }

    public String getNotification1() {
        return notification1;
    }

    public String getNotification2() {
        return notification2;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getCall2() {
        return call2;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getUseremail() {
        return useremail;
    }

    public List<DashboardPayment> getPayment() {
        return payment;
    }

    public List<DashboardSlider> getSlider() {
        return slider;
    }
}
