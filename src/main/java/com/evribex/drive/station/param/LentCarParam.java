/*
 * Holds five strings: ID, LENT_ID, LENT_PHONE, an image in LENT_IMG and its IMG_TYPE. All five are
 * set once by the constructor.
 */
package com.evribex.drive.station.param;

public class LentCarParam {
    /**
     * 注意：此处的id参数是用户的id，不是车位的id
     */
    private String ID;
    private String LENT_ID;
    private String LENT_PHONE;
    private String LENT_IMG;
    private String IMG_TYPE;

    /**
     * Every argument is a String in field order, so swapping two of them still compiles and goes
     * undetected.
     */
    public LentCarParam(String id, String lent_id, String lent_phone, String lent_img, String img_type) {
        this.ID = id;
        this.LENT_ID = lent_id;
        this.LENT_PHONE = lent_phone;
        this.LENT_IMG = lent_img;
        this.IMG_TYPE = img_type;
    }
}
