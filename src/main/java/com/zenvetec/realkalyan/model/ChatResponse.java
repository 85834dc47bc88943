/*
 * Carries the sendMessage reply as plain read-only values: a status flag, a message, the reply
 * text and its type. All are kept as strings without checks.
 */
package com.zenvetec.realkalyan.model;

/**
 * Reply of sendMessage.
 */
public class ChatResponse {

    private boolean status;
    private String message;
    private String reply;
    private String type;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getReply() {
        return reply;
    }

    public String getType() {
        return type;
    }
}
