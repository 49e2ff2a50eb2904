/*
 * Holds user_id, the start and end ints, and endTime. starTime has no constructor argument, so
 * every instance carries the same fixed start value.
 */
package com.evribex.drive.station.param;

public class RechargeRecordParam {

    private String user_id;
    private int start;
    private int end;
    private String starTime = "20170620";
    private String endTime;

    public RechargeRecordParam(String user_id, int start, int end, String endTime) {
        this.user_id = user_id;
        this.start = start;
        this.end = end;
        this.endTime = endTime;
    }
}
