/*
 * One wallet record of the recharge record list, filled by Gson from the field names.
 */
package com.evribex.drive.station.model;

public class Wallet {
    private String pay_create_time;
    private String pay_subject;
    /**
     * In fen (hundredths of a yuan).
     */
    private int pay_amount;
    /**
     * 1 = 押金 (deposit), 2 = 充值 (top-up), 3 = 提现 (withdrawal).
     */
    private int type;

    public String getPay_create_time() {
        return pay_create_time;
    }

    public String getPay_subject() {
        return pay_subject;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public int getType() {
        return type;
    }
}
