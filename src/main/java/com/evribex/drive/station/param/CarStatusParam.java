/*
 * Wraps a single LENT_ID string, set once by the constructor.
 */
package com.evribex.drive.station.param;

public class CarStatusParam {

    private String LENT_ID;

    public CarStatusParam(String lent_id) {
        this.LENT_ID = lent_id;
    }
}
