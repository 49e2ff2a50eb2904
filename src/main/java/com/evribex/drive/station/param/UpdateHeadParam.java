/*
 * Pairs a user id, stored in the field id, with a head value.
 */
package com.evribex.drive.station.param;

public class UpdateHeadParam {
    private String id;
    private String head;

    public UpdateHeadParam(String userId, String head) {
        this.id = userId;
        this.head = head;
    }
}
