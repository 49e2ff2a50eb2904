/*
 * Wraps a single USER_ID string, set once by the constructor.
 */
package com.evribex.drive.station.param;

public class CarInfoParam {
    private String USER_ID;

    public CarInfoParam(String user_id) {
        this.USER_ID = user_id;
    }
}
