/*
 * Holds one user's account, identity, document-image, balance and session values as a serializable
 * bean. Every value except is_hhr is a String. Each setter stores its argument unchanged,
 * including null, with no parsing or validation. Fields left unset read back as null, or as 0 for
 * is_hhr. The class implements Serializable without declaring serialVersionUID, so the JVM derives
 * one from the class shape; adding or renaming fields makes earlier serialized forms fail to
 * deserialize with InvalidClassException.
 */
package com.evribex.drive.station.model;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Kept apart from phone: no setter copies one into the other, so setting one leaves the other
     * unchanged.
     */
    private String id;          //用户id,手机号
    private String real_name;   //用户名
    private String phone;       //手机号
    private String cer_no;      //身份证号
    private String cer_type;    //证件类型
    private String driver_license;//驾驶证号
    private String cer_image_face;//身份证正面图片
    private String cer_image_back;//身份证背面图片
    /**
     * yj, czje, zsje and ylje are amounts held as text, so any sum or comparison needs the caller
     * to parse them. A value like "12.50" comes back exactly as stored, and a non-numeric value
     * passes through untouched.
     */
    private String yj;          //押金
    private String czje;        //余额
    private String zsje;
    private String ylje;        //总收益
    /**
     * Dates and times in this class are plain strings in whatever format the setter received, and
     * nothing here parses or orders them.
     */
    private String create_date; //创建时间
    private String create_type;
    private String cs_id;
    private String pwd;         //密码
    /**
     * req_code and res_code are separate strings, each read and written only through its own
     * accessor pair.
     */
    private String req_code;
    private String res_code;
    private String comfier;     //驾驶证信息认证人
    private String comfier_date;
    private String driver_img_face; //驾驶人面照
    private String driver_img_back; //驾驶人背照

    private String login_time;
    /**
     * This is an ordinary non-transient field, so it is part of the Java serialized form of the
     * object along with everything else.
     */
    private String app_access_token;
    private String is_refund;
    /**
     * statusl and user_status are separate fields with separate accessors, and neither setter
     * touches the other.
     */
    private String statusl;
    private String user_status; //用户状态
    private String head;        //用户头像
    /**
     * Because this is a primitive int, an unset value reads 0, which the flag's own comment treats
     * as "no". Values other than 0 and 1 are not rejected.
     */
    private int is_hhr;    //是否合伙人 0否 1是

    public String getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(String is_refund) {
        this.is_refund = is_refund;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCer_no() {
        return cer_no;
    }

    public void setCer_no(String cer_no) {
        this.cer_no = cer_no;
    }

    public String getCer_type() {
        return cer_type;
    }

    public void setCer_type(String cer_type) {
        this.cer_type = cer_type;
    }

    public String getDriver_license() {
        return driver_license;
    }

    public void setDriver_license(String driver_license) {
        this.driver_license = driver_license;
    }

    public String getCer_image_face() {
        return cer_image_face;
    }

    public void setCer_image_face(String cer_image_face) {
        this.cer_image_face = cer_image_face;
    }

    public String getCer_image_back() {
        return cer_image_back;
    }

    public void setCer_image_back(String cer_image_back) {
        this.cer_image_back = cer_image_back;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public String getCzje() {
        return czje;
    }

    public void setCzje(String czje) {
        this.czje = czje;
    }

    public String getZsje() {
        return zsje;
    }

    public void setZsje(String zsje) {
        this.zsje = zsje;
    }

    public String getYlje() {
        return ylje;
    }

    public void setYlje(String ylje) {
        this.ylje = ylje;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_type() {
        return create_type;
    }

    public void setCreate_type(String create_type) {
        this.create_type = create_type;
    }

    public String getCs_id() {
        return cs_id;
    }

    public void setCs_id(String cs_id) {
        this.cs_id = cs_id;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getReq_code() {
        return req_code;
    }

    public void setReq_code(String req_code) {
        this.req_code = req_code;
    }

    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public String getComfier() {
        return comfier;
    }

    public void setComfier(String comfier) {
        this.comfier = comfier;
    }

    public String getComfier_date() {
        return comfier_date;
    }

    public void setComfier_date(String comfier_date) {
        this.comfier_date = comfier_date;
    }

    public String getDriver_img_face() {
        return driver_img_face;
    }

    public void setDriver_img_face(String driver_img_face) {
        this.driver_img_face = driver_img_face;
    }

    public String getDriver_img_back() {
        return driver_img_back;
    }

    public void setDriver_img_back(String driver_img_back) {
        this.driver_img_back = driver_img_back;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getApp_access_token() {
        return app_access_token;
    }

    public void setApp_access_token(String app_access_token) {
        this.app_access_token = app_access_token;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getStatusl() {
        return statusl;
    }

    public void setStatusl(String statusl) {
        this.statusl = statusl;
    }

    public int getIs_hhr() {
        return is_hhr;
    }

    public void setIs_hhr(int is_hhr) {
        this.is_hhr = is_hhr;
    }
}
