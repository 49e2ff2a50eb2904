/*
 * Stores a WxPayParam's Gson JSON in json. It stores that same JSON, passed through
 * DesUtil.encodePay, in key.
 */
package com.evribex.drive.station.param;

import com.google.gson.Gson;
import com.evribex.drive.station.util.DesUtil;

public class WxPayWithKeyParam {
    private String json;
    private String key;

    public WxPayWithKeyParam(WxPayParam wxPayParam) {
        json = new Gson().toJson(wxPayParam);
        key = DesUtil.encodePay(new Gson().toJson(wxPayParam));
    }
}
