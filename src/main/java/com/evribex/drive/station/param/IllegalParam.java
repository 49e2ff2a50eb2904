/*
 * Wraps a single user_id string, set once by the constructor.
 */
package com.evribex.drive.station.param;

public class IllegalParam {

    private String user_id;

    public IllegalParam(String user_id) {
        this.user_id = user_id;
    }
}
