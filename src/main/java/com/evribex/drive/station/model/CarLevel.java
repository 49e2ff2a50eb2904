/*
 * A plain bean with three strings, a code, a level name and YJ, each with a getter and setter.
 * Unlike several sibling models, it is not Serializable.
 */
package com.evribex.drive.station.model;

public class CarLevel {

    public String getCAR_CODE() {
        return CAR_CODE;
    }

    public void setCAR_CODE(String CAR_CODE) {
        this.CAR_CODE = CAR_CODE;
    }

    private String CAR_CODE;
    private String YJ;         /*押金*/

    public String getYJ() {
        return YJ;
    }

    public void setYJ(String YJ) {
        this.YJ = YJ;
    }

    public String getLEVEL_NAME() {
        return LEVEL_NAME;
    }

    public void setLEVEL_NAME(String LEVEL_NAME) {
        this.LEVEL_NAME = LEVEL_NAME;
    }

    private String LEVEL_NAME;  /*级别名称*/

}
