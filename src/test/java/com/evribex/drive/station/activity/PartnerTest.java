/*
 * Becoming a partner: 我的 → PartnerImageActivity → the agreement page (PartnerTextActivity)
 * → PartnerRechargeActivity, whose Alipay payment is answered unpaid and whose WeChat payment
 * needs WeChat installed.
 */
package com.evribex.drive.station.activity;

import android.app.Activity;
import android.content.Intent;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.fragment.MeFragmentTest;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PartnerTest extends AppTest {

    /**
     * Reads the intent that the from screen started, checks its target class and builds the next
     * screen from that intent, so the new screen gets the extras it was sent. If nothing was
     * started, reading the component throws NullPointerException.
     */
    static Activity next(Class<? extends Activity> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void agreementThenUnpaidAlipayFailsAndWeChatMissingIsTold() throws Exception {
        logIn("13800000001");
        // Gives the main screen whose partner row is clicked.
        Activity main = MeFragmentTest.me();
        main.findViewById(R.id.rl_partner).performClick();
        Activity image = next(PartnerImageActivity.class, main);
        image.findViewById(R.id.img).performClick();
        Activity agreement = next(PartnerTextActivity.class, image);
        // The agreement page must load hhrht.html under the base URL.
        assertEquals(RemoteConstants.URL + "app/hhrht.html", WebPagesTest.loaded(agreement));
        agreement.findViewById(R.id.agree).performClick();
        Activity pay = next(PartnerRechargeActivity.class, agreement);

        // Without WeChat chosen, the payment goes through Alipay. Its unpaid answer starts the
        // partner failure screen and shows the cancelled toast.
        pay.findViewById(R.id.recharge).performClick();
        assertEquals(PartnerRechargeFailedActivity.class.getName(), MeFragmentTest.started(pay).getComponent().getClassName());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // SP keeps payment type 4, the same type the server's order carries.
        assertEquals(4, SP.getType(pay));
        synchronized (server) {
            Map<String, Object> order = server.payments.get(0);
            assertEquals("alipay", order.get("channel"));
            assertEquals(4, ((Number) order.get("type")).intValue());
            // The partner fee is ordered as 5,000,000 fen. Because the order is unpaid, is_hhr
            // stays 0 for this user.
            assertEquals(5000000, ((Number) order.get("pay_amount")).intValue());
            assertEquals("unpaid", order.get("status"));
            assertEquals(0, ((Number) server.user("13800000001").get("is_hhr")).intValue());
        }

        // After switching to WeChat, the recharge is refused with a toast because WeChat is not
        // installed. No second payment order is created.
        pay.findViewById(R.id.wxpay).performClick();
        pay.findViewById(R.id.recharge).performClick();
        assertEquals("您的微信版本过低，不支持微信支付", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            assertEquals(1, server.payments.size());
        }
    }
}
