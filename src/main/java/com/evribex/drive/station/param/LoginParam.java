/*
 * Body of the login request: the phone number and the password, serialized by Gson.
 */
package com.evribex.drive.station.param;

public class LoginParam {

    private String phone;
    private String pwd;

    public LoginParam(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
    }
}
