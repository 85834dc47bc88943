/*
 * Holds the UPDATE outcome as a status flag and a message, both read-only.
 */
package com.zenvetec.realkalyan.model;

/**
 * Reply of UPDATE.
 */
public class UpdateResponse {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
