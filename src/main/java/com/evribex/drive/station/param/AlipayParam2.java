/*
 * Plain copy of the payment fields. AlipayParam turns it into Gson JSON, with field names as keys
 * and pay_phone_os fixed at "2", and encodes that JSON.
 */
package com.evribex.drive.station.param;

public class AlipayParam2 {
    private String user_id;
    private int type;
    private int pay_amount;
    private String pay_subject;
    private String pay_phone_os = "2";


    public AlipayParam2(String user_id, int type, int pay_amount, String pay_subject) {
        this.user_id = user_id;
        this.type = type;
        this.pay_amount = pay_amount;
        this.pay_subject = pay_subject;
    }
}
