/*
 * Shows the user's income records as a paged list, loading the next page of ten as the user
 * scrolls to its end. onResume calls reload, which resets the paging fields and clears the adapter
 * before more requests page one. The first successful response installs a scroll listener that
 * calls more while pages remain and no request is pending. There are no empty-state views and no
 * failure handling of its own.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.adapters.MyProfitAdapter;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Income;
import com.evribex.drive.station.param.IncomeRecordParam;
import com.evribex.drive.station.request.PayService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyProfitActivity.class.getSimpleName();
    private ListView listProfit;
    private MyProfitAdapter adapter;
    private int limit = 10;
    private int startPage = 1;
    private int offset = 0;
    private boolean loading;
    private boolean last;
    private boolean hasShowLast;
    /**
     * Guards against installing the scroll listener more than once; it stays true across reloads.
     */
    private boolean set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profit);
        listProfit=(ListView) findViewById(R.id.list_profit);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        TextView title=(TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText("我的收益");
        listProfit.addHeaderView(View.inflate(mContext, R.layout.head_grey, null));
        adapter = new MyProfitAdapter(mContext);
        listProfit.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        startPage = 1;
        offset = 0;
        last = false;
        loading = false;
        hasShowLast = false;
        adapter.clear();
        more();
    }

    private void more() {
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            loading = true;
            PayService.queryIncomeByUserId(mContext, new IncomeRecordParam(SP.getUser(mContext).getId(), startPage, limit), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    try {
                        // A response without a logs key falls back to an empty JSON array, which
                        // parses to a zero-length array and so ends paging.
                        String dataStr = new JSONObject(data).optString("logs", "[]");
                        Income[] incomes = new Gson().fromJson(dataStr, Income[].class);
                        List<Income> incomeList = Arrays.asList(incomes);
                        if(incomeList.size()!=0) {
                            adapter.add(incomeList);
                            adapter.notifyDataSetChanged();
                        }
                        // Only a page of at least limit rows advances startPage; anything shorter,
                        // including zero rows, sets last so no further request is made.
                        if (data != null && incomes.length >= limit) {
                            startPage++;
                            offset += limit;
                        } else {
                            last = true;
                            if (data != null) {
                                offset += incomes.length;
                            }
                        }

                    if (!set) {
                        set = true;
                        listProfit.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // Skipped while loading, so scrolling during a request cannot
                                // start a second one for the same page.
                                if (!loading) {
                                    int lastPosition = listProfit.getLastVisiblePosition();
                                    // The header shifts record rows to positions 1 through
                                    // getCount(), so this passes once the second-to-last record is
                                    // visible.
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
                        // A body that is not a JSON object is only logged, and the list and paging
                        // fields stay as they were.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLast() {
                    super.onLast();
                    // Allows the scroll listener to request again.
                    loading = false;
                }
            });
        }
    }
}
