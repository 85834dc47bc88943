package com.zenvetec.realkalyan.model;

/**
 * Body of Dashboard. page is "" for the home screen, "ZENVETECStarline" for the starline list.
 */
public class Basic_SendData {

    private String username;
    private String token;
    private String subdomain;
    private String page;

    /**
     * Username comes before token here, unlike the other bodies, so callers must keep this order.
     */
    public Basic_SendData(String username, String token, String subdomain, String page) {
        this.username = username;
        this.token = token;
        this.subdomain = subdomain;
        this.page = page;
    }
}
