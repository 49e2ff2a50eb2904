/*
 * Balance top-up: the amount from a preset or typed text (two decimals at most), Alipay
 * answered unpaid (the failure screen) or paid (the success screen, the balance credited), and
 * WeChat refused when it is not installed.
 */
package com.evribex.drive.station.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.ShadowPaidPayTask;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void alipayUnpaidShowsTheFailureScreen() {
        logIn("13800000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // money4 is the 500 yuan preset, so the order is for 50,000 fen.
        recharge.findViewById(R.id.money4).performClick();
        assertEquals(RechargeFailedActivity.class.getName(), pay(recharge).getComponent().getClassName());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            Map<String, Object> payment = server.payments.get(0);
            // A top-up order carries type 2. Because it is unpaid, the balance field czje stays at
            // 500.
            assertEquals(50000, ((Number) payment.get("pay_amount")).intValue());
            assertEquals(2, ((Number) payment.get("type")).intValue());
            assertEquals("unpaid", payment.get("status"));
            assertEquals("500", server.user("13800000001").get("czje"));
        }
    }

    /**
     * ShadowPaidPayTask replaces the Alipay pay task here, and com.alipay.sdk is instrumented so
     * that the shadow takes effect. The payment then comes back paid.
     */
    @Test
    @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void paidTopUpShowsTheAmountAndCreditsTheBalance() {
        logIn("13800000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // money3 orders 1000 yuan. The success screen shows it with two decimals, and the balance
        // goes from 500 to 1500.
        recharge.findViewById(R.id.money3).performClick();
        Intent next = pay(recharge);
        assertEquals(RechargeSuccessActivity.class.getName(), next.getComponent().getClassName());
        RechargeSuccessActivity success = Robolectric.buildActivity(RechargeSuccessActivity.class, next).setup().get();
        assertEquals("充值成功 1000.00 元", ((TextView) success.findViewById(R.id.message)).getText().toString());
        synchronized (server) {
            assertEquals("paid", server.payments.get(0).get("status"));
            assertEquals("1500", server.user("13800000001").get("czje"));
        }
    }

    @Test
    public void weChatNotInstalledIsRefused() {
        logIn("13800000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // With WeChat chosen but not installed, no screen is started and no payment order reaches
        // the server.
        recharge.findViewById(R.id.wxpay).performClick();
        recharge.findViewById(R.id.recharge).performClick();
        assertEquals("您的微信版本过低，不支持微信支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());
        synchronized (server) {
            assertTrue(server.payments.isEmpty());
        }
    }

    @Test
    public void amountComesFromThePresetOrTheTypedText() {
        logIn("13800000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Without any click, the amount is 200,000 fen, which is 2000 yuan.
        assertEquals(200000, paidAmount(recharge));
        TextView money2 = recharge.findViewById(R.id.money2);
        money2.performClick();
        // The chosen preset's background is set to the orange color.
        assertEquals(app.getResources().getColor(R.color.color_orange), ((ColorDrawable) money2.getBackground()).getColor());
        assertEquals(150000, paidAmount(recharge));

        EditText typed = recharge.findViewById(R.id.et_money);
        // Typed text overrides the preset: "12" orders 1200 fen and "0.53" orders 53 fen.
        type(typed, "12");
        assertEquals(1200, paidAmount(recharge));
        typed.setText("");
        type(typed, "0.53");
        assertEquals(53, paidAmount(recharge));
        typed.setText("");
        // A leading dot gets a 0 in front of it.
        type(typed, ".5");
        assertEquals("0.5", typed.getText().toString());
        typed.setText("");
        // A third decimal is dropped, so "8.999" stays "8.99" and orders 899 fen.
        type(typed, "8.999");
        assertEquals("8.99", typed.getText().toString());
        assertEquals(899, paidAmount(recharge));
    }

    /** Types one character at a time, as the keyboard does, so the input filter sees each one. */
    private static void type(EditText edit, String text) {
        // append is used instead of setText, so the text grows one keystroke at a time.
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
        }
    }

    /** Clicks recharge and returns the screen it leads to once Alipay has answered. */
    private Intent pay(RechargeActivity recharge) {
        recharge.findViewById(R.id.recharge).performClick();
        // The lambda can only capture effectively final locals, so the started intent is passed
        // out through a one-element array.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(recharge).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The amount in fen stored and ordered from the stand-in by one top-up. */
    private int paidAmount(RechargeActivity recharge) {
        // Each call places a new payment, so the last entry in server.payments belongs to this
        // call. SP's stored amount must equal it.
        pay(recharge);
        synchronized (server) {
            int ordered = ((Number) server.payments.get(server.payments.size() - 1).get("pay_amount")).intValue();
            assertEquals(ordered, SP.getAmount(app));
            return ordered;
        }
    }
}
