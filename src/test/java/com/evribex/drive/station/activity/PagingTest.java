/*
 * The paging of the orders, wallet history and income lists: pages of ten, the
 * next page appended when the list is scrolled to its end, and no more requests after a short page.
 */
package com.evribex.drive.station.activity;

import android.app.Activity;
import android.widget.ListView;

import com.evribex.drive.station.AppTest;
import com.evribex.drive.station.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import static org.junit.Assert.assertEquals;

public class PagingTest extends AppTest {

    @Test
    public void ordersArePaged() {
        pages(MyOrderActivity.class, R.id.list_order, server.logs, "2017-07-03 10:00:00", day -> {
            Map<String, Object> log = new HashMap<>(server.logs.get(0));
            log.put("ID", "L01" + day);
            log.put("START_DATE", "2017-08-" + day + " 09:00:00");
            log.put("END_DATE", "2017-08-" + day + " 10:00:00");
            return log;
        });
    }

    @Test
    public void walletHistoryIsPaged() {
        pages(WalletDetailsActivity.class, R.id.list_wallet, server.wallets, "2017-06-22 10:00:00", day -> {
            Map<String, Object> record = new HashMap<>(server.wallets.get(1));
            record.put("pay_create_time", "2017-08-" + day + " 09:00:00");
            return record;
        });
    }

    @Test
    public void incomeIsPaged() {
        pages(MyProfitActivity.class, R.id.list_profit, server.incomes, "2017-07-02 15:00:00", day -> {
            Map<String, Object> income = new HashMap<>(server.incomes.get(1));
            income.put("ID", "I01" + day);
            income.put("INCOME_DATE", "2017-08-" + day + " 09:00:00");
            return income;
        });
    }

    /**
     * With 10 more rows (days 10..19 of August) than the seed's 2, the list shows all 12 newest
     * first once scrolled to its end, and a row added afterwards is not fetched.
     */
    private void pages(Class<? extends Activity> screen, int listId, List<Map<String, Object>> rows, String oldest,
                       IntFunction<Map<String, Object>> row) {
        synchronized (server) {
            for (int day = 10; day < 20; day++) {
                rows.add(row.apply(day));
            }
        }
        logIn("13800000001");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() > 1);
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("2017-08-19 09:00:00", text(list.getAdapter().getView(1, null, list), R.id.time));
        assertEquals(oldest, text(list.getAdapter().getView(12, null, list), R.id.time));

        synchronized (server) {
            rows.add(row.apply(20));
        }
        list.setSelection(12);
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(13, list.getAdapter().getCount());
    }
}
