/*
 * Wraps one wdId, spelled in camel case, unlike the WD_ID fields in other classes here.
 */
package com.evribex.drive.station.param;

public class DotIdParam {
    private String wdId;

    public DotIdParam(String wdId) {
        this.wdId = wdId;
    }
}
