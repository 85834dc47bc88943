/*
 * Read-only reply with a status flag, false by default, and a message string.
 */
package com.zenvetec.realkalyan.model;

/**
 * Reply of SubscribeMembership.
 */
public class RegistrationResponse {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
