/*
 * Holds eight request strings set once by the constructor, in that order, with no getters. para
 * sits beside type, so one request selects a history by both. Both are plain strings, so a
 * misspelled value still compiles and is sent as given.
 */
package com.zenvetec.realkalyan.model;

/**
 * Body of PAYMENTT_RESPONSE_CALL (one history: type bid / winning / withdraw / deposit, para "0" main or "1" starline).
 */
public class PaymentSendData {

    private String token;
    private String username;
    private String amount;
    private String mode;
    private String remark;
    private String subdomain;
    private String para;
    private String type;

    public PaymentSendData(String token, String username, String amount, String mode, String remark, String subdomain, String para, String type) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.mode = mode;
        this.remark = remark;
        this.subdomain = subdomain;
        this.para = para;
        this.type = type;
    }
}
