/*
 * Wraps a single id string, set once by the constructor.
 */
package com.evribex.drive.station.param;

public class UserIdParam {
    private String id;

    public UserIdParam(String id) {
        this.id = id;
    }
}
