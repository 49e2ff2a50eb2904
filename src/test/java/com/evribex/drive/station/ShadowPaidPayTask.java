/*
 * Test-only shadow of the Alipay SDK's PayTask (use with @Config(shadows = ShadowPaidPayTask.class,
 * instrumentedPackages = "com.alipay.sdk")): the user pays, so payV2 answers resultStatus 9000 with
 * the alipay_trade_app_pay_response naming the order in the order string's biz_content.
 */
package com.evribex.drive.station;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@Implements(PayTask.class)
public class ShadowPaidPayTask {

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) throws Exception {
        JsonObject biz = null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("biz_content=")) {
                biz = JsonParser.parseString(URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8")).getAsJsonObject();
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("code", "10000");
        response.addProperty("msg", "Success");
        response.add("out_trade_no", biz.get("out_trade_no"));
        response.add("total_amount", biz.get("total_amount"));
        JsonObject result = new JsonObject();
        result.add("alipay_trade_app_pay_response", response);
        result.addProperty("sign_type", "RSA2");
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("result", result.toString());
        answer.put("memo", "");
        return answer;
    }
}
