/*
 * WeChat pay result: WeChat starts WXPayEntryActivity with its PayResp; paid (errCode 0) or
 * not (-1), the screen of the payment type stored before paying (1 deposit, 2 balance, 4 partner)
 * opens, and none for another type.
 */
package com.evribex.drive.station.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.activity.PartnerRechargeFailedActivity;
import com.evribex.drive.station.activity.PartnerRechargeSuccessActivity;
import com.evribex.drive.station.activity.RechargeDeFailedActivity;
import com.evribex.drive.station.activity.RechargeDeSuccessActivity;
import com.evribex.drive.station.activity.RechargeFailedActivity;
import com.evribex.drive.station.activity.RechargeSuccessActivity;
import com.evribex.drive.station.util.SP;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void payResultOpensTheScreenOfTheStoredPaymentType() {
        assertEquals(RechargeSuccessActivity.class.getName(), screenAfter(2, 0));
        assertEquals(RechargeFailedActivity.class.getName(), screenAfter(2, -1));
        assertEquals(RechargeDeSuccessActivity.class.getName(), screenAfter(1, 0));
        assertEquals(RechargeDeFailedActivity.class.getName(), screenAfter(1, -2));
        assertEquals(PartnerRechargeSuccessActivity.class.getName(), screenAfter(4, 0));
        assertEquals(PartnerRechargeFailedActivity.class.getName(), screenAfter(4, -1));
        assertNull(screenAfter(0, 0));
    }

    /** The screen opened when WeChat answers errCode for a payment of the stored type. */
    private String screenAfter(int type, int errCode) {
        SP.setType(app, type);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(errCode)).setup().get();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The Intent WeChat sends back: the PayResp's own extras, WeChat's token and message header, and
     * the checksum the SDK computes over that header.
     */
    private Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = Build.SDK_INT;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return new Intent(app, WXPayEntryActivity.class).putExtras(extras);
    }
}
