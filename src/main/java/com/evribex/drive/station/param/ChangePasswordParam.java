/*
 * Body of the change password request of a logged-in user: the user id, the old password and the
 * new password twice, serialized by Gson.
 */
package com.evribex.drive.station.param;

public class ChangePasswordParam {

    private String id;
    private String oldPwd;
    private String pwd;
    private String confirmPwd;

    public ChangePasswordParam(String id, String oldPwd, String pwd, String confirmPwd) {
        this.id = id;
        this.oldPwd = oldPwd;
        this.pwd = pwd;
        this.confirmPwd = confirmPwd;
    }
}
