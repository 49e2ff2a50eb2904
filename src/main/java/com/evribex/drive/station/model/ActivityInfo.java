/*
 * Holds one activity's name, status, description and start and end dates as plain strings. Each
 * field has its own getter and setter, and none of them parse or check the value.
 */
package com.evribex.drive.station.model;

public class ActivityInfo {
    /**
     * Both dates stay as raw text, so nothing here makes START_DATE come before END_DATE. Every
     * field is null until it is set.
     */
    private  String START_DATE	 ;
    private  String END_DATE ;

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setACT_NAME(String ACT_NAME) {
        this.ACT_NAME = ACT_NAME;
    }

    public String getACT_NAME() {
        return ACT_NAME;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setACTIVE_DESC(String ACTIVE_DESC) {
        this.ACTIVE_DESC = ACTIVE_DESC;
    }

    public String getACTIVE_DESC() {
        return ACTIVE_DESC;
    }

    private  String ACT_NAME	 ;
    private String STATUS/*活动状态*/ ;
    private  String ACTIVE_DESC	;

}
