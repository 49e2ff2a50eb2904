/*
 * Carries ID, LENT_ID and LENT_PHONE, set once by the constructor, with no accessors.
 */
package com.evribex.drive.station.param;

public class CancelCarParam {
    private String ID;
    private String LENT_ID;
    private String LENT_PHONE;

    public CancelCarParam(String id, String lent_id, String lent_phone) {
        this.ID = id;
        this.LENT_ID = lent_id;
        this.LENT_PHONE = lent_phone;
    }
}
