/*
 * The remembered login: the phone and password last used to log in, stored as JSON by SP so the
 * login form can be filled again.
 */
package com.evribex.drive.station.model;

public class UserPwd {
    private String phone;
    private String pwd;

    public UserPwd(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }
}
