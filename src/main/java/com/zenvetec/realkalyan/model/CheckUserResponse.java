/*
 * Read-only CHECK_USER reply: status, message and a registered flag. The flag stays false while
 * never set, since Java booleans default to false.
 */
package com.zenvetec.realkalyan.model;

/**
 * Reply of CHECK_USER.
 */
public class CheckUserResponse {

    private boolean status;
    private String message;
    private boolean registered;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRegistered() {
        return registered;
    }
}
