/*
 * Deposit and refund: the deposit tier picked on the wheel (index - 1 past the blank row)
 * ordered through Alipay, answered unpaid; WeChat refused when not installed; the refund applied
 * for when is_refund is 001, a notice when it is 002.
 */
package com.evribex.drive.station.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.taltania.rmgr.commonlibrary.widgets.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepositRechargeTest extends AppTest {

    @Test
    public void tierPickedOnTheWheelIsOrderedAndUnpaidFails() {
        logIn("13800000001");
        DepositRechargeActivity deposit = open();
        // Row 3 is the third tier, past the blank row 0.
        pick(deposit, 3);
        assertEquals(RechargeDeFailedActivity.class.getName(), pay(deposit).getComponent().getClassName());
        synchronized (server) {
            Map<String, Object> payment = server.payments.get(0);
            // pay_amount is the tier in hundredths, as the next test shows with 1024.2 paid as
            // 102420.
            assertEquals(300000, ((Number) payment.get("pay_amount")).intValue());
            assertEquals(1, ((Number) payment.get("type")).intValue());
            // The payment is answered unpaid, so the deposit stays at its seeded 1000.
            assertEquals("1000", server.user("13800000001").get("yj"));
        }
    }

    @Test
    public void eachTierOfTheWheelPaysItsOwnDeposit() {
        synchronized (server) {
            // A fractional deposit on the first level makes the hundredths conversion visible.
            server.carLevels.get(0).put("YJ", "1024.2");
        }
        logIn("13800000001");
        DepositRechargeActivity deposit = open();
        ViewGroup rows = (ViewGroup) ((WheelView) deposit.findViewById(R.id.wheelView)).getChildAt(0);
        assertEquals("经济型押金 1024.2", ((TextView) rows.getChildAt(1)).getText().toString());
        // With no pick, the wheel rests on row 1, the first tier.
        assertEquals(102420, paidAmount(deposit));
        pick(deposit, 5);
        assertEquals(500000, paidAmount(deposit));
        pick(deposit, 1);
        assertEquals(102420, paidAmount(deposit));

        deposit.findViewById(R.id.wxpay).performClick();
        deposit.findViewById(R.id.recharge).performClick();
        // Choosing the wx option and recharging gives this toast and no payment.
        assertEquals("您的微信版本过低，不支持微信支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundIsAppliedFor001AndOnlyNoticedFor002() {
        logIn("13800000001");
        DepositRechargeActivity deposit = open();
        deposit.findViewById(R.id.giveback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("￥1000", ((TextView) dialog.findViewById(R.id.money)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "申请退款成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen closes once the refund request succeeds.
        assertTrue(deposit.isFinishing());
        synchronized (server) {
            assertEquals("002", server.user("13800000001").get("is_refund"));
            assertEquals(1, server.refunds.size());
        }

        // Logging in again copies the server's user, now with is_refund 002, into the stored user
        // that the second screen checks.
        logIn("13800000001");
        DepositRechargeActivity again = open();
        again.findViewById(R.id.giveback).performClick();
        assertEquals("您已申请退款，正在退款中", ShadowToast.getTextOfLatestToast());
        // No new dialog is created, and the earlier one stays closed; only the toast appears.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    /** The screen once the wheel holds the server's tiers (between two blank rows). */
    private DepositRechargeActivity open() {
        DepositRechargeActivity deposit = Robolectric.buildActivity(DepositRechargeActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) ((WheelView) deposit.findViewById(R.id.wheelView)).getChildAt(0);
        // 7 rows: a blank, the five tiers, a blank. The tiers arrive from the backend, hence the
        // wait.
        waitFor(() -> rows.getChildCount() == 7);
        return deposit;
    }

    /** Scrolls the wheel as a finger would until row index is in the middle and lets it settle. */
    private static void pick(DepositRechargeActivity deposit, int index) {
        WheelView wheel = deposit.findViewById(R.id.wheelView);
        // Idling first lays the rows out; before that their height is 0 and the scroll below would
        // not move.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls whole rows: index 3 scrolls 2 row heights, which puts row 3 in the middle.
        wheel.scrollTo(0, (index - 1) * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        // Runs 100 ms of main-thread tasks so the wheel's settling after the scroll completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent pay(DepositRechargeActivity deposit) {
        deposit.findViewById(R.id.recharge).performClick();
        Intent[] next = new Intent[1];
        // The lambda can only capture an effectively final variable, so a one-slot array carries
        // the started intent out of the condition.
        waitFor(() -> (next[0] = shadowOf(deposit).getNextStartedActivity()) != null);
        return next[0];
    }

    private int paidAmount(DepositRechargeActivity deposit) {
        pay(deposit);
        synchronized (server) {
            // The last recorded payment is the one this pay just made.
            return ((Number) server.payments.get(server.payments.size() - 1).get("pay_amount")).intValue();
        }
    }
}
