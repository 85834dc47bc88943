/*
 * Carries seven request strings set once by the constructor, with no getters or setters. Because
 * one shape serves both requests, every caller passes all seven values in this fixed order, and
 * swapping two strings still compiles.
 */
package com.zenvetec.realkalyan.model;

/**
 * Body of PAYMENT_RESPONSE_CALL (wallet history) and SubscribeMembership (withdraw request).
 */
public class MembershipSendData {

    private String token;
    private String username;
    private String amount;
    private String mode;
    private String remark;
    private String subdomain;
    private String type;

    public MembershipSendData(String token, String username, String amount, String mode, String remark, String subdomain, String type) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.mode = mode;
        this.remark = remark;
        this.subdomain = subdomain;
        this.type = type;
    }
}
