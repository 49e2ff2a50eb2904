/*
 * Orders: the list, an order's details with its duration, and the comments on its pick-up
 * and return stations (only once paid; the stars and text sent; a station commented on is refused).
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.fragment.BorrowDotCommentFragment;
import com.evribex.drive.station.fragment.ReturnDotCommentFragment;
import com.evribex.drive.station.model.Order;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test logs in with the same phone, and reads or extends the server's logs and comments
 * lists only while holding the server's monitor.
 */
public class OrderTest extends AppTest {

    @Test
    public void orderOpenedFromTheListIsCommented() {
        logIn("13800000001");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.list_order);
        // The adapter has one item beside the orders, so three items means the two seeded orders
        // have arrived.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 1 is rendered without a recycled view, so every field is set from its own order.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("沪A10003", text(row, R.id.card));
        // The duration is shown as days, hours and minutes; here that is 0, 5 and 30.
        assertEquals("耗时0天5小时30分", text(row, R.id.take));
        assertEquals("已完成 >", text(row, R.id.status));
        // Clicking the row starts OrderDetailsActivity, which the test then builds from that
        // started intent.
        row.performClick();

        Intent opened = shadowOf(orders).getNextStartedActivity();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, opened).setup().get();
        assertEquals("L0001", text(details, R.id.order_id));
        assertEquals("0天5小时30分", text(details, R.id.take));
        // The money field holds two lines: the discount (20) and then the amount actually paid
        // (52).
        assertEquals("优惠抵扣:20元\n实际支付:52元", text(details, R.id.money));
        // This order is paid, so the comment button opens OrderCommentActivity.
        details.findViewById(R.id.comment).performClick();

        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Rates the pick-up station through BorrowDotCommentFragment: 4 stars, with text.
        send(fragment(comment, BorrowDotCommentFragment.class), 4, "车很干净");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // The last comment received must carry the station id, the order id, the text and the
            // star level. The level is compared through Number because the map's numeric type
            // depends on how it was parsed.
            Map<String, Object> sent = server.comments.get(server.comments.size() - 1);
            assertEquals("WD001", sent.get("WD_ID"));
            assertEquals("L0001", sent.get("LOG_ID"));
            assertEquals("车很干净", sent.get("CONTENT"));
            assertEquals(4, ((Number) sent.get("CONTENT_LEVEL")).intValue());
        }
    }

    @Test
    public void onlyAPaidOrderCanBeCommented() {
        logIn("13800000001");
        // The order is taken from the server's data and then given PAY_STATUS 9. That status must
        // count as not paid: the comment button only shows a toast and starts nothing.
        Order unpaid = order("L0001");
        unpaid.setPAY_STATUS(9);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra(OrderDetailsActivity.DATA, unpaid)).setup().get();
        details.findViewById(R.id.comment).performClick();
        assertEquals("当前订单尚未完成，等订单完成后再来评价吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        // A details screen with no order extra must refuse in the same way. The toast is reset
        // first, so the assertion cannot pass on the previous toast.
        ActivityController<OrderDetailsActivity> none = Robolectric.buildActivity(OrderDetailsActivity.class).setup();
        ShadowToast.reset();
        none.get().findViewById(R.id.comment).performClick();
        assertEquals("当前订单尚未完成，等订单完成后再来评价吧", ShadowToast.getTextOfLatestToast());
        // Takes the order-less screen through pause, stop and destroy, so that these lifecycle
        // steps also run with no order.
        none.pause().stop().destroy();
    }

    @Test
    public void unfinishedOrderInAReusedRowShowsNoDurationOrAmountsAndAnAnswerWithoutOrdersShowsNone() {
        logIn("13800000001");
        // Copies the first seeded order and turns it into an unfinished one: a new id, a later
        // start, CAR_STATUS 2, PAY_STATUS 0, and no end date or amounts.
        Map<String, Object> open = new HashMap<>();
        synchronized (server) {
            open.putAll(server.logs.get(0));
            open.put("ID", "L0009");
            open.put("START_DATE", "2017-07-20 09:00:00");
            open.put("CAR_STATUS", 2);
            open.put("PAY_STATUS", 0);
            open.remove("END_DATE");
            open.remove("PAY_ZSAMT");
            open.remove("PAY_AMOUNT");
            // The copy is added before the list screen is built, so the first page includes it:
            // three orders plus the extra item make four.
            server.logs.add(open);
        }
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.list_order);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Row 2 is a finished order rendered fresh, so this view gets a duration.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("耗时0天5小时30分", text(row, R.id.take));
        // That same view is reused for row 1, the unfinished order, which is newest by start date.
        // Its status must change, and its duration and money must become empty rather than keep
        // the finished order's text.
        list.getAdapter().getView(1, row, list);
        assertEquals("未完成 >|||", text(row, R.id.status) + "|" + text(row, R.id.take) + "|" + text(row, R.id.money) + "|");

        // The orders request is answered with an empty object.
        answer("log/token/queryPageUserCarLogs", "{}");
        MyOrderActivity none = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Waits until the activity's last field reads true. The list must then hold only the one
        // item that is there beside the orders.
        waitFor(() -> ReflectionHelpers.getField(none, "last"));
        assertEquals(1, ((ListView) none.findViewById(R.id.list_order)).getAdapter().getCount());
    }

    @Test
    public void eachStationTakesOneRatedCommentThenRefuses() {
        logIn("13800000001");
        // The comment screen is opened directly with the first order, so both station fragments
        // are attached.
        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class,
                new Intent().putExtra(OrderCommentActivity.DATA, order("L0001"))).setup().get();
        Fragment giveBack = fragment(comment, ReturnDotCommentFragment.class);
        // Rates the return station with 3 stars. A second send from the same fragment is refused
        // at once, because the assertion comes with no wait.
        send(giveBack, 3, "还车点好找");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        send(giveBack, 5, "再来一次");
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());

        Fragment borrow = fragment(comment, BorrowDotCommentFragment.class);
        // The pick-up station can be rated with empty text.
        send(borrow, 2, "");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        send(borrow, 1, "");
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // There are four comments: two that were already there plus the two sent. The refused
            // sends added none, so index 2 is the return-station comment and index 3 is the 2-star
            // pick-up comment.
            assertEquals(4, server.comments.size());
            Map<String, Object> returned = server.comments.get(2);
            assertEquals("WD002", returned.get("WD_ID"));
            assertEquals("还车点好找", returned.get("CONTENT"));
            assertEquals(3, ((Number) returned.get("CONTENT_LEVEL")).intValue());
            assertEquals(2, ((Number) server.comments.get(3).get("CONTENT_LEVEL")).intValue());
            // After the comments, the server sets the order's SFPL flag to Y.
            assertEquals("Y", server.logs.get(0).get("SFPL"));
        }
    }

    /** The order as the server lists it. */
    private Order order(String id) {
        // Round-trips the matching server map through Gson into an Order, so the Order has the
        // fields the list carries. An id that is not present fails the test.
        synchronized (server) {
            for (Map<String, Object> log : server.logs) {
                if (id.equals(log.get("ID"))) {
                    return new Gson().fromJson(new Gson().toJson(log), Order.class);
                }
            }
        }
        throw new AssertionError(id);
    }

    private static Fragment fragment(OrderCommentActivity comment, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the given class, or fails the test if none is
        // attached.
        for (Fragment f : comment.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type);
    }

    /** Taps the star, types the text and sends the comment. */
    private static void send(Fragment page, int stars, String text) {
        // stars must be 1 to 5 and picks the star view by index: 3 picks id_star3. A value of 0,
        // or one above 5, throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.id_star1, R.id.id_star2, R.id.id_star3, R.id.id_star4, R.id.id_star5};
        page.getView().findViewById(ids[stars - 1]).performClick();
        ((EditText) page.getView().findViewById(R.id.edit_comment)).setText(text);
        page.getView().findViewById(R.id.comment).performClick();
    }
}
