/*
 * Describes one rental order: plate and car name, ZC_WD and HC_WD ids and names, start and end
 * times, user, pay status, total and paid amounts, and the SFPL, WZID and SFWZ strings. Its
 * setters store values as given in a Serializable bean. No field is computed from another, and the
 * amounts are never checked against each other.
 */
package com.evribex.drive.station.model;

import java.io.Serializable;

public class Order implements Serializable {
    public String getZC_WD_ID() {
        return ZC_WD_ID;
    }

    public void setZC_WD_ID(String ZC_WD_ID) {
        this.ZC_WD_ID = ZC_WD_ID;
    }

    private String ZC_WD_ID	 ;

    public String getTOTAL_AMT() {
        return TOTAL_AMT;
    }

    public void setTOTAL_AMT(String TOTAL_AMT) {
        this.TOTAL_AMT = TOTAL_AMT;
    }

    private String TOTAL_AMT	 ;

    public int getPAY_STATUS() {
        return PAY_STATUS;
    }

    public void setPAY_STATUS(int PAY_STATUS) {
        this.PAY_STATUS = PAY_STATUS;
    }

    /**
     * An int that defaults to 0, so an order whose status was never set reads the same as one
     * coded 0. The class itself gives no meaning to the numbers.
     */
    private int PAY_STATUS;

    public String getHC_WD_MC() {
        return HC_WD_MC;
    }

    public void setHC_WD_MC(String HC_WD_MC) {
        this.HC_WD_MC = HC_WD_MC;
    }

    private String HC_WD_MC;

    private String CAR_NUMBER;
    private String END_DATE;
    private String ID;
    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    private String START_DATE;

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    private String USER_ID;

    public void setHC_WD_ID(String HC_WD_ID) {
        this.HC_WD_ID = HC_WD_ID;
    }

    public String getHC_WD_ID() {
        return HC_WD_ID;
    }

    /**
     * The ids and names are separate fields, so setting HC_WD_ID does not update HC_WD_MC; callers
     * must keep each pair in step.
     */
    private String HC_WD_ID;

    public void setZC_WD_MC(String ZC_WD_MC) {
        this.ZC_WD_MC = ZC_WD_MC;
    }

    public String getZC_WD_MC() {
        return ZC_WD_MC;
    }

    private String ZC_WD_MC;

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public String getCAR_NAME() {
        return CAR_NAME;
    }

    public void setCAR_NAME(String CAR_NAME) {
        this.CAR_NAME = CAR_NAME;
    }

    private String CAR_NAME;

    public String getPAY_ZSAMT() {
        return PAY_ZSAMT;
    }

    public void setPAY_ZSAMT(String PAY_ZSAMT) {
        this.PAY_ZSAMT = PAY_ZSAMT;
    }

    public String getPAY_AMOUNT() {
        return PAY_AMOUNT;
    }

    public void setPAY_AMOUNT(String PAY_AMOUNT) {
        this.PAY_AMOUNT = PAY_AMOUNT;
    }

    /**
     * These two amounts and TOTAL_AMT are all strings, so no sum or difference of them is ever
     * computed or compared here.
     */
    private String PAY_ZSAMT;
    private String PAY_AMOUNT;


    public String getSFPL() {
        return SFPL;
    }

    public void setSFPL(String SFPL) {
        this.SFPL = SFPL;
    }

    /**
     * SFPL and SFWZ are free strings, and the bean accepts any value for them, including null.
     */
    private String SFPL;
    public String getWZID() {
        return WZID;
    }

    public void setWZID(String WZID) {
        this.WZID = WZID;
    }

    private String WZID ;
    public String getSFWZ() {
        return SFWZ;
    }

    public void setSFWZ(String SFWZ) {
        this.SFWZ = SFWZ;
    }

    private String SFWZ ;


}
