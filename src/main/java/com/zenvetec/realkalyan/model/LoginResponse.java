package com.zenvetec.realkalyan.model;

import java.util.List;

/**
 * Reply of LOGIN, REGISTER and ADDFUND (ADDFUND fills only status and message).
 */
public class LoginResponse {

    private boolean status;
    private String message;
    private String token;
    private String name;
    private List<String> questions;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only LOGIN and REGISTER fill token, name and questions; after ADDFUND they stay null.
     */
    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public List<String> getQuestions() {
        return questions;
    }
}
