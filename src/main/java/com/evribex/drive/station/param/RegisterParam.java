/*
 * Holds phone, pwd, confirmPwd, yzm and res_code exactly as given. pwd and confirmPwd are stored
 * without being compared to each other.
 */
package com.evribex.drive.station.param;

public class RegisterParam {

    private String phone;
    private String pwd;
    private String confirmPwd;
    private String yzm;
    private String res_code;

    public RegisterParam(String phone, String pwd, String confirmPwd, String yzm, String res_code) {
        this.phone = phone;
        this.pwd = pwd;
        this.confirmPwd = confirmPwd;
        this.yzm = yzm;
        this.res_code = res_code;
    }
}
