/*
 * The wallet's amounts as the server has them, the wallet history (type, amount,
 * subject, time; the "sorry" views when there is none) and the income records.
 */
package com.evribex.drive.station.activity;

import android.view.View;
import android.widget.ListView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;
import com.evribex.drive.station.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Checks the wallet, wallet history and income screens against the server's user record, recharge
 * records and income records. logIn from AppTest sets who is logged in, and answer replaces what a
 * server path returns. Amounts are put on the server user under its lock before a screen opens.
 * List rows are read through the adapter's getView at positions 1 and 2.
 */
public class WalletTest extends AppTest {

    @Test
    public void walletShowsTheServersAmounts() {
        logIn("13800000001");
        synchronized (server) {
            // czje and zsje are set before the screen opens, so its first fetch already returns
            // them.
            server.user("13800000001").put("czje", "612.5");
            server.user("13800000001").put("zsje", "30");
        }
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance shows czje exactly as the server has it; the wait ends when the fetched
        // value is on screen.
        waitFor(() -> "612.5".equals(text(wallet, R.id.balance)));
        // The deposit and profit come from server data this test does not change, each with a 元
        // suffix.
        assertEquals("1000元", text(wallet, R.id.text_deposit));
        assertEquals("30元", text(wallet, R.id.text_zs));
        assertEquals("120元", text(wallet, R.id.text_profit));
        // The screen writes the fetched czje back into the user stored in SP.
        assertEquals("612.5", SP.getUser(RuntimeEnvironment.getApplication()).getCzje());
    }

    @Test
    public void walletHistoryListsTypeAmountAndTime() {
        logIn("13800000001");
        WalletDetailsActivity details = Robolectric.buildActivity(WalletDetailsActivity.class).setup().get();
        ListView list = details.findViewById(R.id.list_wallet);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // getView is called with a null convertView, so the row is built fresh whether or not it
        // is laid out.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("充值", text(newest, R.id.type));
        // Amounts are shown with two decimals and a 元 suffix.
        assertEquals("584.00元", text(newest, R.id.money));
        assertEquals("余额充值", text(newest, R.id.pay_subject));
        assertEquals("2017-06-22 10:05:00", text(newest, R.id.time));
        View oldest = list.getAdapter().getView(2, null, list);
        assertEquals("押金", text(oldest, R.id.type));
        assertEquals("1000.00元", text(oldest, R.id.money));
        assertEquals(View.GONE, details.findViewById(R.id.sorryText).getVisibility());

        // The second user has no records, so the "sorry" views show.
        logIn("13800000002");
        WalletDetailsActivity none = Robolectric.buildActivity(WalletDetailsActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.sorryText).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.sorry).getVisibility());
    }

    @Test
    public void profitListsTheIncomeRecords() {
        logIn("13800000001");
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class).setup().get();
        ListView list = profit.findViewById(R.id.list_profit);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("2017-07-10 15:00:00", text(list.getAdapter().getView(1, null, list), R.id.time));
        assertEquals("2017-07-02 15:00:00", text(list.getAdapter().getView(2, null, list), R.id.time));
    }

    @Test
    public void screensOpenWithoutAUserOrWithAnswersThatHoldNoRecords() {
        // With no user logged in, the wallet screen still opens and does not finish itself.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertFalse(wallet.isFinishing());

        logIn("13800000001");
        // Recharge records answer "null" and income answers an empty object, neither of which
        // holds a list.
        answer("rechargeRecord/token/getRecordByUserId", "null");
        answer("income/app/queryIncomeByUserId", "{}");
        WalletDetailsActivity details = Robolectric.buildActivity(WalletDetailsActivity.class).setup().get();
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class).setup().get();
        // Both screens' private last flags are read by reflection; once both are true, each
        // adapter holds a single entry.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(details, "last") && ReflectionHelpers.<Boolean>getField(profit, "last"));
        assertEquals(1, ((ListView) details.findViewById(R.id.list_wallet)).getAdapter().getCount());
        assertEquals(1, ((ListView) profit.findViewById(R.id.list_profit)).getAdapter().getCount());
    }
}
