/*
 * Records one income entry as strings: log id, name, amount, user, date and record id. It is
 * created through the six-argument constructor and then read or changed with the getters and
 * setters.
 */
package com.evribex.drive.station.model;

import java.io.Serializable;

public class Income implements Serializable {
    private String LOG_ID	 ;
    private String NAME ;
    private String AMT ;

    /**
     * This is the only constructor, so an instance cannot be created without arguments. Arguments
     * are assigned by position, and swapping USER_ID and ID still compiles because both are
     * Strings.
     */
    public Income(String LOG_ID, String NAME, String AMT, String USER_ID, String INCOME_DATE, String ID) {
        this.LOG_ID = LOG_ID;
        this.NAME = NAME;
        this.AMT = AMT;
        this.USER_ID = USER_ID;
        this.INCOME_DATE = INCOME_DATE;
        this.ID = ID;
    }

    public String getLOG_ID() {
        return LOG_ID;
    }

    public void setLOG_ID(String LOG_ID) {
        this.LOG_ID = LOG_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getAMT() {
        return AMT;
    }

    public void setAMT(String AMT) {
        this.AMT = AMT;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getINCOME_DATE() {
        return INCOME_DATE;
    }

    public void setINCOME_DATE(String INCOME_DATE) {
        this.INCOME_DATE = INCOME_DATE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    private String USER_ID	 ;

    private String INCOME_DATE	 ;

    private String ID	 ;
}
