package com.zenvetec.realkalyan.model;

/**
 * One slider page: an image URL.
 */
public class DashboardSlider {

    private String file;

    /**
     * An image URL as received; null when the row has no file.
     */
    public String getFile() {
        return file;
    }
}
