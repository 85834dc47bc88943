/*
 * Read-only reply holder: a status flag, a message and history rows. data stays null while
 * unassigned, which is different from an empty list.
 */
package com.zenvetec.realkalyan.model;

import java.util.List;

/**
 * Reply of PAYMENT_RESPONSE_CALL and PAYMENTT_RESPONSE_CALL.
 */
public class PaymentResponse {

    private boolean status;
    private String message;
    private List<PaymentResponseData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PaymentResponseData> getData() {
        return data;
    }
}
