package com.zenvetec.realkalyan.model;

/**
 * One line of the AI support chat (not sent to the server).
 */
public class ChatModel {

    private String message;
    private String sender;
    private String msgType;

    /**
     * sender and msgType are stored as given; nothing here limits them to fixed values.
     */
    public ChatModel(String message, String sender, String msgType) {
        this.message = message;
        this.sender = sender;
        this.msgType = msgType;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getMsgType() {
        return msgType;
    }
}
