package com.zenvetec.realkalyan.model;

/**
 * One line of the support questions chat (not sent to the server).
 */
public class MessageModel {

    private String message;
    private String sender;

    /**
     * Kept only for the chat list; sender is stored as given, without checks.
     */
    public MessageModel(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
