/*
 * Carries the sixteen string values of one UPDATE request. They are set only through the
 * constructor, and there are no getters. Gson serializes the private fields by name, so the field
 * names are the JSON keys the server sees.
 */
package com.zenvetec.realkalyan.api;

/**
 * Body of UPDATE. An empty field leaves that setting as it is.
 */
public class UpdateSendData {

    private String username;
    private String token;
    private String subdomain;
    private String name;
    private String email;
    private String password;
    private String paytm;
    private String phonepe;
    private String gpay;
    private String bankname;
    private String holder;
    private String accountno;
    private String ifsc;
    private String notification;
    private String oldpassword;
    private String extra;

    /**
     * The parameters follow the field order exactly. Because every one is a String, swapped
     * arguments compile silently. Callers pass "" for the slots they do not use.
     */
    public UpdateSendData(String username, String token, String subdomain, String name, String email,
                          String password, String paytm, String phonepe, String gpay, String bankname,
                          String holder, String accountno, String ifsc, String notification,
                          String oldpassword, String extra) {
        this.username = username;
        this.token = token;
        this.subdomain = subdomain;
        this.name = name;
        this.email = email;
        this.password = password;
        this.paytm = paytm;
        this.phonepe = phonepe;
        this.gpay = gpay;
        this.bankname = bankname;
        this.holder = holder;
        this.accountno = accountno;
        this.ifsc = ifsc;
        this.notification = notification;
        this.oldpassword = oldpassword;
        this.extra = extra;
    }
}
