/*
 * Carries one vehicle's identifiers, plate and frame numbers, station, type, seats, status and
 * several price figures as a serializable bean. Setters store their values unchanged. The price
 * fields mix int and double, and two of the double fields can only be set from an int.
 */
package com.evribex.drive.station.model;

import java.io.Serializable;

public class Car implements Serializable {
    /**
     * An int that reads 0 until setIS_AUTO is called; this class gives no meaning to any value.
     */
    private int IS_AUTO;

    public String getBOXES() {
        return BOXES;
    }

    public void setBOXES(String BOXES) {
        this.BOXES = BOXES;
    }

    private String BOXES;

    public void setCAR_PRICE(int CAR_PRICE) {
        this.CAR_PRICE = CAR_PRICE;
    }

    public int getCAR_PRICE() {
        return CAR_PRICE;
    }

    /**
     * This field and CAR_AMT_HOUR are whole ints, so a fractional rate such as 1.5 cannot be held
     * in them.
     */
    private int CAR_PRICE; /* 租车单价 */

    /**
     * The int argument is widened into the double field, so setCAR_AMT(25) makes getCAR_AMT return
     * 25.0. No fraction can enter through this setter.
     */
    public void setCAR_AMT(int CAR_AMT) {
        this.CAR_AMT = CAR_AMT;
    }

    public double getCAR_AMT() {
        return CAR_AMT;
    }

    private double CAR_AMT; /* 租车费用(每天) */

    /**
     * The int is widened the same way as in setCAR_AMT, so setCAR_ADD_AMT(3) makes the getter
     * return 3.0.
     */
    public void setCAR_ADD_AMT(int CAR_ADD_AMT) {
        this.CAR_ADD_AMT = CAR_ADD_AMT;
    }

    public double getCAR_ADD_AMT() {
        return CAR_ADD_AMT;
    }

    private double CAR_ADD_AMT;

    public void setCAR_STATUS(String CAR_STATUS) {
        this.CAR_STATUS = CAR_STATUS;
    }

    public String getCAR_STATUS() {
        return CAR_STATUS;
    }

    private String CAR_STATUS; /* 电动车状态 */

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    private String CAR_NUMBER; /* 电动车号牌 */

    public void setCS_ID(String CS_ID) {
        this.CS_ID = CS_ID;
    }

    public String getCS_ID() {
        return CS_ID;
    }

    private String CS_ID;/* 租赁站点 */

    public void setIS_AUTO(int IS_AUTO) {
        this.IS_AUTO = IS_AUTO;
    }

    public int getIS_AUTO() {
        return IS_AUTO;
    }

    public void setCAR_AMT_HOUR(int CAR_AMT_HOUR) {
        this.CAR_AMT_HOUR = CAR_AMT_HOUR;
    }

    public int getCAR_AMT_HOUR() {
        return CAR_AMT_HOUR;
    }

    private int CAR_AMT_HOUR; /* 每小时费用 */

    public void setCAR_TYPE(String CAR_TYPE) {
        this.CAR_TYPE = CAR_TYPE;
    }

    public String getCAR_TYPE() {
        return CAR_TYPE;
    }

    private String CAR_TYPE;/*车辆类型*/

    public void setCAR_NO(String CAR_NO) {
        this.CAR_NO = CAR_NO;
    }

    public String getCAR_NO() {
        return CAR_NO;
    }

    private String CAR_NO;/*车辆车架号*/

    public void setCAR_SEATS(String CAR_SEATS) {
        this.CAR_SEATS = CAR_SEATS;
    }

    public String getCAR_SEATS() {
        return CAR_SEATS;
    }

    private String CAR_SEATS;/*车辆座位*/

    public void setCAR_AMT_LIMIT(double CAR_AMT_LIMIT) {
        this.CAR_AMT_LIMIT = CAR_AMT_LIMIT;
    }

    public double getCAR_AMT_LIMIT() {
        return CAR_AMT_LIMIT;
    }

    /**
     * This is the only price field with a double setter, so it alone can take a fractional value
     * such as 49.9 from callers.
     */
    private double CAR_AMT_LIMIT;/*车辆封顶/限额*/

    public void setCAR_NAME(String CAR_NAME) {
        this.CAR_NAME = CAR_NAME;
    }

    public String getCAR_NAME() {
        return CAR_NAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setCAR_TYPE_ID(String CAR_TYPE_ID) {
        this.CAR_TYPE_ID = CAR_TYPE_ID;
    }

    public String getCAR_TYPE_ID() {
        return CAR_TYPE_ID;
    }

    /**
     * The type is kept both as text in CAR_TYPE and as this id, and nothing here keeps the two in
     * step.
     */
    private String CAR_TYPE_ID;
    private String CAR_NAME;/*车辆名称*/
    private String ID;
}
