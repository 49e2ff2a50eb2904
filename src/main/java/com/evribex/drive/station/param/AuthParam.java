/*
 * Holds an id, a name, cer_no and three image values, all set once by the constructor, with no
 * getters.
 */
package com.evribex.drive.station.param;

public class AuthParam { //个人信息认证Param

    private String id;              //用户ID
    private String real_name;
    private String cer_no;          //身份证号
    /**
     * The constructor's cer_image_face argument is stored here, so a key derived from this field
     * reads cer_face_imge rather than User's cer_image_face.
     */
    private String cer_face_imge;   //身份证正面
    private String driver_img_face; //驾驶证正面
    private String driver_img_back; //驾驶证反面

    public AuthParam(String id, String real_name, String cer_no, String cer_image_face, String driver_img_face, String driver_img_back) {
        this.id = id;
        this.real_name = real_name;
        this.cer_no = cer_no;
        this.cer_face_imge = cer_image_face;
        this.driver_img_face = driver_img_face;
        this.driver_img_back = driver_img_back;
    }

}
