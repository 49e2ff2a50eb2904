/*
 * Shows the user's order history as a paged list that loads more pages as the user scrolls to the
 * end. reload resets the paging state, clears the adapter and calls more, which requests one page
 * from the server and appends the results. The first successful response installs a scroll
 * listener. That listener calls more again whenever the end of the list is visible, no request is
 * in flight and the last page has not been reached. onResume calls reload, so each return to the
 * screen starts again from page one.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.DateTimeUtils;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.adapters.OrderAdapter;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Order;
import com.evribex.drive.station.param.CarLogParam;
import com.evribex.drive.station.request.CarService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyOrderActivity.class.getSimpleName();
    private ListView listOrder;
    private OrderAdapter adapter;
    /**
     * Page size sent to the server; a page with fewer rows than this marks the end.
     */
    private int limit = 10;
    /**
     * One-based page number for the next request.
     */
    private int startPage = 1;
    /**
     * Running count of orders received since the last reload.
     */
    private int offset = 0;
    /**
     * True while a request is in flight; it stops the scroll listener from starting another.
     */
    private boolean loading;
    private boolean last;
    private boolean hasShowLast;
    /**
     * Set once the scroll listener is installed, so later pages don't install it again; reload
     * does not reset it.
     */
    private boolean set;
    private ImageView mNoData;
    private TextView mSorryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        listOrder=(ListView) findViewById(R.id.list_order);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        TextView title=(TextView) findViewById(R.id.title);
        mNoData = (ImageView) findViewById(R.id.sorry);
        mSorryText = (TextView) findViewById(R.id.sorryText);
        back.setOnClickListener(this);
        title.setText("我的订单");
        // The header occupies list position 0, which shifts every order down by one in the
        // positions the scroll listener reads.
        listOrder.addHeaderView(View.inflate(mContext, R.layout.head_grey, null));
        adapter = new OrderAdapter(mContext);
        listOrder.setAdapter(adapter);
    }

    private void more() {
        if(NetworkUtils.checkNetworkEnable(mContext)){
            loading = true;
            // The query covers a fixed start time up to the current moment, both formatted as
            // yyyy-MM-dd HH:mm:ss.
            CarService.queryUserCarLogs(mContext,
                    new CarLogParam("2017-07-01 00:00:00", DateTimeUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"), SP.getUser(mContext).getId(), startPage, limit)
                    , new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            try{
                                mNoData.setVisibility(View.GONE);
                                mSorryText.setVisibility(View.GONE);
                                String dataStr = new JSONObject(data).optString("carLogs");
                                Order[] orders = new Gson().fromJson(dataStr, Order[].class);
                                // A missing or null list counts as an empty page.
                                if (orders == null) {
                                    orders = new Order[0];
                                }
                                List<Order> orderList = Arrays.asList(orders);
                                if(orderList.size()!=0) {
                                    adapter.add(orderList);
                                    adapter.notifyDataSetChanged();
                                }
                                // A full page means more may follow. After a 10-row page,
                                // startPage becomes 2 and offset 10; a following 4-row page sets
                                // last and brings offset to 14.
                                if (data != null && orders.length >= limit) {
                                    startPage++;
                                    offset += limit;
                                } else {
                                    last = true;
                                    if (data != null) {
                                        offset += orders.length;
                                    }
                                }
                                if (!set) {
                                    set = true;
                                    listOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        }

                                        @Override
                                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                            if (!loading) {
                                                // With the header, 10 loaded orders sit at positions
                                                // 1 to 10, so the check 9 + 1 >= 10 passes once the
                                                // last visible position reaches 9.
                                                int lastPosition = listOrder.getLastVisiblePosition();
                                                if (lastPosition + 1 >= adapter.getCount()) {
                                                    if (last) {
                                                        if (!hasShowLast && offset > limit) {
                                                            hasShowLast = true;
                                                        }
                                                    }
                                                    if (!last) {
                                                        more();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String code) {
                            super.onFail(code);
                            // A failed request shows the empty-state image and text; the next
                            // successful response hides them again.
                            mNoData.setVisibility(View.VISIBLE);
                            mSorryText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLast() {
                            super.onLast();
                            // Resets the in-flight flag so the scroll listener may request again.
                            loading = false;
                        }
                    });
        }
    }

    private void reload() {
        startPage = 1;
        offset = 0;
        last = false;
        loading = false;
        hasShowLast = false;
        // Clears the rows before more runs, so the first page replaces what was shown instead of
        // appending to it.
        adapter.clear();
        more();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

}
