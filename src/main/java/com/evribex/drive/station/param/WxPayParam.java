/*
 * Holds a payment's user, type, amount, body and pay_type. WxPayWithKeyParam serializes this class
 * with Gson, so these field names are the JSON keys, and a null pay_body is left out by default.
 */
package com.evribex.drive.station.param;

public class WxPayParam {

    private String user_id; //用户ID
    private int type;       //充值类型 1:押金；2：余额
    private int pay_amount; //充值的金额
    private String pay_body;//充值理由
    //微信支付独有
    private int pay_type;   //充值方式，类型：整型 必有字段 备注：1:微信；2:支付宝 微信支付的时候pay_type传1

    public WxPayParam(String user_id, int type, int pay_amount, String pay_body, int pay_type) {
        this.user_id = user_id;
        this.type = type;
        this.pay_amount = pay_amount;
        this.pay_body = pay_body;
        this.pay_type = pay_type;
    }
}
