/*
 * Stores the constructor's id and phone arguments under the fields user_id and user_phone.
 */
package com.evribex.drive.station.param;

public class UserIdPhoneParam {
    private String user_id;
    private String user_phone;

    public UserIdPhoneParam(String id, String phone) {
        this.user_id = id;
        this.user_phone = phone;
    }
}
