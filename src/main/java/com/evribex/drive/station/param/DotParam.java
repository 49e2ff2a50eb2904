/*
 * Carries a position (cs_jd, cs_wd), a range fw and an optional name filter. Unlike the other
 * param classes it has getters and setters, so every field can change after construction.
 */
package com.evribex.drive.station.param;

public class DotParam {

    private double cs_jd;   //经度
    private double cs_wd;   //纬度
    private String fw;      //范围
    /**
     * The field initializer runs before either constructor body, so both constructors start with
     * "POINT" until setCs_type replaces it.
     */
    private String cs_type = "POINT";
    private String cs_name; //筛选点的名称

    /**
     * Leaves cs_name null; for example, DotParam(x, y, "5") yields a value with no cs_name set.
     */
    public DotParam(double cs_jd, double cs_wd, String fw) {
        this.cs_jd = cs_jd;
        this.cs_wd = cs_wd;
        this.fw = fw;
    }

    public DotParam(double cs_jd, double cs_wd, String fw, String cs_name) {
        this.cs_jd = cs_jd;
        this.cs_wd = cs_wd;
        this.fw = fw;
        this.cs_name = cs_name;
    }

    public String getCs_name() {
        return cs_name;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }

    public void setCs_jd(double cs_jd) {
        this.cs_jd = cs_jd;
    }

    public double getCs_jd() {
        return cs_jd;
    }

    public void setCs_wd(double cs_wd) {
        this.cs_wd = cs_wd;
    }

    public double getCs_wd() {
        return cs_wd;
    }

    public void setFw(String fw) {
        this.fw = fw;
    }

    public String getFw() {
        return fw;
    }

    public void setCs_type(String cs_type) {
        this.cs_type = cs_type;
    }

    public String getCs_type() {
        return cs_type;
    }
}
