/*
 * Captures one user comment tied to a log entry and a WD_ID, with a phone, date, text and an int
 * CONTENT_LEVEL. Instances are built through the single seven-argument constructor, and any field
 * can be changed afterwards through its setter.
 */
package com.evribex.drive.station.model;

import java.io.Serializable;

public class Comment implements Serializable {
    public String getLOG_ID() {
        return LOG_ID;
    }

    public void setLOG_ID(String LOG_ID) {
        this.LOG_ID = LOG_ID;
    }

    private String LOG_ID;
    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    private String CONTENT	 ;
    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    private String PHONE ;
    public String getLOG_DATE() {
        return LOG_DATE;
    }

    public void setLOG_DATE(String LOG_DATE) {
        this.LOG_DATE = LOG_DATE;
    }

    private String LOG_DATE;
    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    private String USER_ID;
    public String getWD_ID() {
        return WD_ID;
    }

    public void setWD_ID(String WD_ID) {
        this.WD_ID = WD_ID;
    }

    private String WD_ID ;
    public int getCONTENT_LEVEL() {
        return CONTENT_LEVEL;
    }

    public void setCONTENT_LEVEL(int CONTENT_LEVEL) {
        this.CONTENT_LEVEL = CONTENT_LEVEL;
    }

    /**
     * Neither the setter nor the constructor limits the range, so any int is accepted.
     */
    private int CONTENT_LEVEL ;

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so every
     * instance needs all seven values in this order. Because most arguments are Strings, swapping
     * two adjacent ones still compiles.
     */
    public Comment(String LOG_ID, String CONTENT, String PHONE, String LOG_DATE, String USER_ID, String WD_ID, int CONTENT_LEVEL) {
        this.LOG_ID = LOG_ID;
        this.CONTENT = CONTENT;
        this.PHONE = PHONE;
        this.LOG_DATE = LOG_DATE;
        this.USER_ID = USER_ID;
        this.WD_ID = WD_ID;
        this.CONTENT_LEVEL = CONTENT_LEVEL;
    }
}
