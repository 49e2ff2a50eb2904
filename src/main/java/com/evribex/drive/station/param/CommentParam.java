/*
 * Bundles CONTENT with WD_ID, USER_ID, PHONE and LOG_ID. The constructor's last argument, level,
 * becomes CONTENT_LEVEL, an int that is not range-checked.
 */
package com.evribex.drive.station.param;

public class CommentParam {
    private String CONTENT;
    private String WD_ID;
    private String USER_ID;
    private String PHONE;
    private String LOG_ID;
    private int CONTENT_LEVEL;

    public CommentParam(String content, String wd_id, String user_id, String phone, String log_id, int level) {
        this.CONTENT = content;
        this.WD_ID = wd_id;
        this.USER_ID = user_id;
        this.PHONE = phone;
        this.LOG_ID = log_id;
        this.CONTENT_LEVEL = level;
    }
}
