/*
 * Wraps a single CS_ID string, set once by the constructor.
 */
package com.evribex.drive.station.param;

public class PointCatQueryParam {

    private String CS_ID;

    public PointCatQueryParam(String cs_id) {
        this.CS_ID = cs_id;
    }
}
