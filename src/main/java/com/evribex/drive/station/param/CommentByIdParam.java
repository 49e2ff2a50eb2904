/*
 * Holds a WD_ID together with page and pageSize for a paged lookup. All three values are stored
 * unchecked.
 */
package com.evribex.drive.station.param;

public class CommentByIdParam {
    private String WD_ID;
    private int page;
    private int pageSize;

    public CommentByIdParam(String wd_id, int page, int pageSize) {
        this.WD_ID = wd_id;
        this.page = page;
        this.pageSize = pageSize;
    }
}
