package com.zenvetec.realkalyan.model;

/**
 * Reply of GAMES, GAMESS and GAMESJODI.
 */
public class GameResultResponse {

    /**
     * Defaults to false, so a reply without status reads as a refused bid.
     */
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
