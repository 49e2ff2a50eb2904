/*
 * Holds USER_ID with page and pageSize. The constructor stores them without any check.
 */
package com.evribex.drive.station.param;

public class IncomeRecordParam {
    private String USER_ID;
    private int page;
    private int pageSize;

    public IncomeRecordParam(String user_id, int page, int pageSize) {
        this.USER_ID = user_id;
        this.page = page;
        this.pageSize = pageSize;

    }
}
