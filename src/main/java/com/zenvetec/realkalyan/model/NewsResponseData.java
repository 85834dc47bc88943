/*
 * Holds a single string, which its only getter returns unchanged.
 */
package com.zenvetec.realkalyan.model;

/**
 * One news row.
 */
public class NewsResponseData {

    private String team1;

    public String getTeam1() {
        return team1;
    }
}
