package com.zenvetec.realkalyan.model;

import java.io.Serializable;

/**
 * One history row or notification. Serializable: a list of them is put into an Intent extra.
 */
public class PaymentResponseData implements Serializable {

    /**
     * Every field must stay Serializable. A non-serializable field would make putting the list
     * into an Intent extra fail.
     */
    private String remark;
    private String date;
    private String time;
    private String amount;
    private String status;
    private String mode;
    private String type;

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * amount and status are strings as received; parse them before comparing or summing.
     */
    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }
}
