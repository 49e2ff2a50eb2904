/*
 * Paged list of the user's wallet records, fetched through PayService.rechargeRecord. Each
 * onResume calls reload, which resets the paging state and clears the adapter, then requests the
 * first page. After the first successful response a scroll listener is installed, and it requests
 * the next page whenever the last row comes into view. The loading and last flags, together with
 * startPage and offset, are shared by the request callbacks and the listener, and they decide
 * whether another request may start.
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
import com.evribex.drive.station.adapters.WalletDetailAdapter;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Wallet;
import com.evribex.drive.station.param.RechargeRecordParam;
import com.evribex.drive.station.request.PayService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WalletDetailsActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = WalletDetailsActivity.class.getSimpleName();
    private ListView listWallet;
    private WalletDetailAdapter adapter;
    /**
     * Page size sent with each request; a response with fewer records than this marks the end of
     * the list.
     */
    private int limit = 10;
    private int startPage = 0;
    /**
     * Set once a short page arrives; while it is true the scroll listener requests nothing more,
     * until reload clears it.
     */
    private boolean last;
    /**
     * True from the moment a request starts until its onLast callback runs, which stops the scroll
     * listener from starting a second request at the same time.
     */
    private boolean loading;
    private boolean hasShowLast;
    /**
     * Makes sure the scroll listener is attached only once per activity instance; reload does not
     * reset it.
     */
    private boolean set;
    /**
     * Count of records received so far, e.g. pages of 10, 10 and 4 give 24.
     */
    private int offset = 0;
    private ImageView mNoData;
    private TextView mSorryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        listWallet = (ListView) findViewById(R.id.list_wallet);
        RelativeLayout back= (RelativeLayout) findViewById(R.id.back);
        TextView title= (TextView) findViewById(R.id.title);
        mNoData = (ImageView) findViewById(R.id.sorry);
        mSorryText = (TextView) findViewById(R.id.sorryText);
        back.setOnClickListener(this);
        title.setText("钱包明细");

        // Because of this header row, ListView positions run one ahead of adapter indexes, and the
        // scroll check compares the last visible position with adapter.getCount().
        listWallet.addHeaderView(View.inflate(mContext, R.layout.head_grey, null));
        adapter = new WalletDetailAdapter(mContext);
        listWallet.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the screen returns to the foreground, not
        // only on first open.
        reload();
    }

    private void reload() {
        startPage = 0;
        offset = 0;
        last = false;
        loading = false;
        hasShowLast = false;
        adapter.clear();
        more();
    }

    private void more() {
        // Without a network nothing is requested and loading stays false, so a later scroll event
        // can try again.
        if(NetworkUtils.checkNetworkEnable(mContext)){
            loading = true;
            // startPage is a zero-based page index, and the date argument is today formatted as
            // yyyyMMdd.
            PayService.rechargeRecord(mContext, new RechargeRecordParam(SP.getUser(mContext).getId(), startPage, limit, DateTimeUtils.format(new Date(), "yyyyMMdd")),
                    new CommonCallBack(mContext){
                        @Override
                        public void onSuccess(String data) {
                            mNoData.setVisibility(View.GONE);
                            mSorryText.setVisibility(View.GONE);
                            // A JSON "null" body gives a null array: no records.
                            Wallet[] wallets = new Gson().fromJson(data,Wallet[].class);
                            if (wallets == null) {
                                wallets = new Wallet[0];
                            }
                            List<Wallet> walletList = Arrays.asList(wallets);
                            if(walletList.size() != 0){
                                adapter.add(walletList);
                                adapter.notifyDataSetChanged();
                            }
                            // A full page means more may follow, so the page index advances and
                            // offset grows by limit. A short page, e.g. 4 of 10, sets last and
                            // adds only those 4 to offset.
                            if(data != null && wallets.length >= limit){
                                startPage++;
                                offset +=limit;
                            }else {
                                last = true;
                                if(data != null) {
                                    offset += wallets.length;
                                }
                            }

                            /**
                             * 设置滚动事件
                             */
                            if(!set){
                                set = true;
                                listWallet.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                        // onScroll fires often, including during layout, so this
                                        // check stops a new request while one is still in flight.
                                        if (loading)
                                            return;
                                        int lastPosition = listWallet.getLastVisiblePosition();
                                        if (lastPosition + 1 >= adapter.getCount()) {
                                            if (last && (!hasShowLast) && offset > limit) {
                                                hasShowLast = true;
                                            }
                                            // Reaching the bottom requests the next page, until a
                                            // short page has set last.
                                            if (!last) {
                                                more();
                                            }
                                        }

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(String code) {
                            super.onFail(code);
                            // A failed request shows the empty-state image and text; rows already
                            // in the adapter stay.
                            mNoData.setVisibility(View.VISIBLE);
                            mSorryText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLast() {
                            super.onLast();
                            // Clearing loading here lets the scroll listener start another request
                            // once this one has finished.
                            loading = false;
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
