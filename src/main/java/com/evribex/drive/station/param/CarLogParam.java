/*
 * Holds a date range, a USER_ID and paging values. The dates are plain strings whose format is not
 * checked here, and page and pageSize are stored as given.
 */
package com.evribex.drive.station.param;

public class CarLogParam {
    private String START_DATE;
    private String END_DATE;
    private String USER_ID;
    private int page;
    private int pageSize;


    public CarLogParam(String start_date, String end_date, String user_id, int page, int pageSize) {
        this.START_DATE = start_date;
        this.END_DATE = end_date;
        this.USER_ID = user_id;
        this.page = page;
        this.pageSize = pageSize;
    }
}
