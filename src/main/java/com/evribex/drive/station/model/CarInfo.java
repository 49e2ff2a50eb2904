/*
 * Records one rental's plate, ZC_WD_MC and HC_WD_MC, start and end times, odometer readings,
 * distance and three amount strings in a serializable bean. Setters pass values through unchanged,
 * and no field is computed from another.
 */
package com.evribex.drive.station.model;

import java.io.Serializable;

public class CarInfo  implements Serializable {

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    private String START_DATE;/*起租时间*/

    public void setTOTALKM(String TOTALKM) {
        this.TOTALKM = TOTALKM;
    }

    public String getTOTALKM() {
        return TOTALKM;
    }

    /**
     * Stored as text apart from START_KM and END_KM and never derived from them. With readings of
     * 120 and 135, for example, a caller must still set TOTALKM to "15" itself.
     */
    private String TOTALKM;/*骑行公里数*/

    public void setEND_KM(int END_KM) {
        this.END_KM = END_KM;
    }

    public int getEND_KM() {
        return END_KM;
    }

    /**
     * An int that reads 0 before it is set, which looks the same as a real reading of zero.
     */
    private int END_KM;/*终止公里数*/

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    private String CAR_NUMBER;

    public void setZC_WD_MC(String ZC_WD_MC) {
        this.ZC_WD_MC = ZC_WD_MC;
    }

    public String getZC_WD_MC() {
        return ZC_WD_MC;
    }

    private String ZC_WD_MC;

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    private String END_DATE	 ;
    private String ID	 ;

    /**
     * The amounts are strings, so no arithmetic or rounding happens here. TOTAL_AMOUNT, PAY_AMOUNT
     * and PAY_ZSAMT are never checked against each other.
     */
    public void setTOTAL_AMOUNT(String TOTAL_AMOUNT) {
        this.TOTAL_AMOUNT = TOTAL_AMOUNT;
    }

    public String getTOTAL_AMOUNT() {
        return TOTAL_AMOUNT;
    }

    private String TOTAL_AMOUNT;


    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setSTART_KM(int START_KM) {
        this.START_KM = START_KM;
    }

    public int getSTART_KM() {
        return START_KM;
    }

    private int START_KM	 ;

    public void setPAY_ZSAMT(String PAY_ZSAMT) {
        this.PAY_ZSAMT = PAY_ZSAMT;
    }

    public String getPAY_ZSAMT() {
        return PAY_ZSAMT;
    }

    public void setPAY_AMOUNT(String PAY_AMOUNT) {
        this.PAY_AMOUNT = PAY_AMOUNT;
    }

    public String getPAY_AMOUNT() {
        return PAY_AMOUNT;
    }

    private String PAY_ZSAMT ;
    private String PAY_AMOUNT ;

    public void setHC_WD_MC(String HC_WD_MC) {
        this.HC_WD_MC = HC_WD_MC;
    }

    public String getHC_WD_MC() {
        return HC_WD_MC;
    }

    private String HC_WD_MC	 ;
}
