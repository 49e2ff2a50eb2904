/*
 * Body of the password reset request (forgotten password): the phone, the new password twice and
 * the SMS code, serialized by Gson.
 */
package com.evribex.drive.station.param;

public class ResetPasswordParam {

    private String phone;
    private String pwd;
    private String confirmPwd;
    private String yzm;

    public ResetPasswordParam(String phone, String pwd, String confirmPwd, String yzm) {
        this.phone = phone;
        this.pwd = pwd;
        this.confirmPwd = confirmPwd;
        this.yzm = yzm;
    }
}
