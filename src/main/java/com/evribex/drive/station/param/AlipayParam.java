/*
 * Builds a payment request that carries user, type, amount and subject both as plain fields and,
 * in enStr, as an encoded string. With no setters, enStr stays consistent with the plain fields.
 */
package com.evribex.drive.station.param;

import com.google.gson.Gson;
import com.evribex.drive.station.util.DesUtil;

public class AlipayParam {

    private static final String TAG = AlipayParam.class.getSimpleName();

    private String user_id;
    private int type;
    private int pay_amount;
    private String pay_subject;
    private String pay_phone_os = "2";
    private String enStr;

    public AlipayParam(String user_id, int type, int pay_amount, String pay_subject) {
        this.user_id = user_id;
        this.type = type;
        this.pay_amount = pay_amount;
        this.pay_subject = pay_subject;

        // AlipayParam2 mirrors these values, including pay_phone_os "2". The JSON handed to
        // encodePay therefore holds the same data as this object, without enStr or TAG.
        AlipayParam2 alipayParam2 = new AlipayParam2(user_id, type, pay_amount, pay_subject);

        enStr = DesUtil.encodePay(new Gson().toJson(alipayParam2));
    }
}
