/*
 * Packs one bid request into eleven strings that the constructor passes straight to the fields,
 * with no getters. Callers choose the slots: singlepanna puts its comma list, which ends in a
 * comma, into openpanna or closepanna by session. jodidigit puts jodis into opendigit with an
 * empty session, and spmotor sends one shared points value in amount. Empty strings fill the
 * unused slots.
 */
package com.zenvetec.realkalyan.model;

/**
 * Body of GAMES, GAMESS and GAMESJODI (the stand-in server's bid handler reads each slot).
 */
public class GameResultSendData {

    private String token;
    private String username;
    private String amount;
    private String game;
    private String gamename;
    private String session;
    private String openpanna;
    private String closepanna;
    private String opendigit;
    private String closedigit;
    private String starline;

    public GameResultSendData(String token, String username, String amount, String game, String gamename, String session, String openpanna, String closepanna, String opendigit, String closedigit, String starline) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.game = game;
        this.gamename = gamename;
        this.session = session;
        this.openpanna = openpanna;
        this.closepanna = closepanna;
        this.opendigit = opendigit;
        this.closedigit = closedigit;
        this.starline = starline;
    }
}
