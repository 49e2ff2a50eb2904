/*
 * Plain string holder for the values of a payment response, such as ids, nonce, signature,
 * timestamp and order number. Each value has a getter and a setter, and no value is checked.
 */
package com.evribex.drive.station.model;

public class WxPayResponse {
    private String appid;
    private String nonce_str;
    private String prepay_id;
    private String sign;
    private String timeStamp;
    private String trade_type;
    private String mch_id;
    private String out_trade_no;
    /**
     * package is a reserved word in Java, so this value cannot use that field name.
     */
    private String packageValue;

    /**
     * These accessors are named MchId while the field is mch_id. Bean-style tools therefore see a
     * property called mchId, whereas field-based mapping such as Gson uses mch_id.
     */
    public void setMchId(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getMchId() {
        return mch_id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPackageValue() {
        return packageValue;
    }
}
