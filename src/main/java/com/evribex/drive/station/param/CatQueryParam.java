/*
 * Wraps a single CAR_ID string, set once by the constructor.
 */
package com.evribex.drive.station.param;

public class CatQueryParam {
    private String CAR_ID;

    public CatQueryParam(String car_id) {
        this.CAR_ID = car_id;
    }
}
