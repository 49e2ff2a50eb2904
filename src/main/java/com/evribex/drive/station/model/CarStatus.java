/*
 * Describes the current rental state of one vehicle for a user: ZC_WD_NAME and ZC_WD_ID, start and
 * end times, SYSC, a numeric status, log and record ids, and a total amount. Its getters and
 * setters come in pairs and neither validate nor convert values. Unlike Car and Order, it does not
 * implement Serializable.
 */
package com.evribex.drive.station.model;

public class CarStatus {
    private String ZC_WD_NAME;/*租车点站点名*/

    public String getZC_WD_NAME() {
        return ZC_WD_NAME;
    }

    public void setZC_WD_NAME(String ZC_WD_NAME) {
        this.ZC_WD_NAME = ZC_WD_NAME;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    private String START_DATE ;/*起租时间*/

    public String getSYSC() {
        return SYSC;
    }

    public void setSYSC(String SYSC) {
        this.SYSC = SYSC;
    }

    /**
     * Stored as free text, so any time arithmetic on this value has to happen outside this class.
     */
    private String SYSC;  /*剩余时长*/

    public int getCAR_STATUS() {
        return CAR_STATUS;
    }

    public void setCAR_STATUS(int CAR_STATUS) {
        this.CAR_STATUS = CAR_STATUS;
    }

    /**
     * This is the only int field here, and a new instance reads 0, so an unset status cannot be
     * told apart from a status coded 0.
     */
    private int CAR_STATUS  ;  /*租赁状态*/

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    private String USER_ID	 ;  /*用户id*/

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    private String CAR_NUMBER	;/*电单车号牌*/

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    private String END_DATE	;

    public String getCAR_LOG_ID() {
        return CAR_LOG_ID;
    }

    public void setCAR_LOG_ID(String CAR_LOG_ID) {
        this.CAR_LOG_ID = CAR_LOG_ID;
    }

    private String CAR_LOG_ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    private String ID;

    public String getTOTAL_AMT() {
        return TOTAL_AMT;
    }

    public void setTOTAL_AMT(String TOTAL_AMT) {
        this.TOTAL_AMT = TOTAL_AMT;
    }

    /**
     * Kept as a string, so its formatting and decimal precision are whatever the caller supplied.
     */
    private String TOTAL_AMT;

    public String getZC_WD_ID() {
        return ZC_WD_ID;
    }

    public void setZC_WD_ID(String ZC_WD_ID) {
        this.ZC_WD_ID = ZC_WD_ID;
    }

    private String ZC_WD_ID ;
}
