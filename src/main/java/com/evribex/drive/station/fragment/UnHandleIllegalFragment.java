/*
 * Shows a pull-to-refresh list of unhandled violations for the cached user. A pull calls
 * onRefresh, which resets the paging fields, clears the adapter and asks IllegalService for the
 * user's records. The callback hides or shows the empty-state image and text, then stops the
 * refresh spinner. Within this class reload is called only from onRefresh, so no request is sent
 * until the user pulls.
 */
package com.evribex.drive.station.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.taltania.rmgr.commonlibrary.adapters.BaseAdapter;
import com.taltania.rmgr.commonlibrary.widgets.Refressh.RefreshView;
import com.evribex.drive.station.BaseFragment;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.param.IllegalParam;
import com.evribex.drive.station.request.IllegalService;
import com.evribex.drive.station.util.SP;

public class UnHandleIllegalFragment extends BaseFragment implements RecyclerRefreshLayout
        .OnRefreshListener{

    private static final String ARG_PARAM1       = "param1";
    private static final String ARG_PARAM2       = "param2";
    private static final String TAG              = UnHandleIllegalFragment.class.getSimpleName();
    private              String mParam1;
    private              String mParam2;
    private IllegalAdapter               adapter;
    private RecyclerRefreshLayout refreshLayout;
    private ListView mListView;
    private boolean hasShowLast;
    private boolean last;
    private boolean loading;
    private int     limit   = 10;
    private int     offset  = 0;
    private int     startPage;
    private boolean set;
    private ImageView mNoData;
    private View      mLine;
    private TextView  mSorryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unhandle_illegal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.refresh_layout);
        mLine = view.findViewById(R.id.line);
        mNoData = (ImageView) view.findViewById(R.id.sorry);
        mSorryText = (TextView) view.findViewById(R.id.sorryText);
        refreshLayout.setOnRefreshListener(this);
        // The refresh indicator is a RefreshView sized 100 by 100 pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(100, 100);
        refreshLayout.setRefreshView(new RefreshView(getActivity()), layoutParams);
        // The grey header is added before setAdapter, since older Android versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(View.inflate(mContext, R.layout.head_grey, null));
        adapter = new IllegalAdapter(getActivity());
        mListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Puts the paging state back to the first page and empties the list before fetching, so a
     * refresh never keeps rows from an earlier load.
     */
    private void reload() {
        startPage = 1;
        offset = 0;
        last = false;
        loading = false;
        hasShowLast = false;
        adapter.clear();
        fetchMore();
    }

    private void fetchMore() {
        // Needs a cached user: the request is keyed by that user's id, and a missing user makes
        // this call throw.
        IllegalService.getBreakRuleses(mContext, new IllegalParam(SP.getUser(mContext).getId()),
                new CommonCallBack(mContext) {
            @Override
            public void onSuccess(String data) {

                // A successful reply hides the empty-state image and text, and a failure shows
                // them again, so they follow the most recent request.
                mNoData.setVisibility(View.GONE);
                mSorryText.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String code) {
                super.onFail(code);
                mNoData.setVisibility(View.VISIBLE);
                mSorryText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLast() {
                super.onLast();
                // Clears the spinner started by the pull gesture; this is done in onLast rather
                // than in onSuccess or onFail.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private class IllegalAdapter extends BaseAdapter<Object> {

        public IllegalAdapter(Context context) {
            super(context);
        }

        @Override
        protected View newView(Context context, int position, ViewGroup group) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_illegal, group, false);
            // Each row's child views are looked up once, when the row is inflated, and kept as the
            // row's tag, so they can be fetched again without more findViewById calls.
            Holder viewHolder = new Holder(v);
            v.setTag(viewHolder);
            return v;
        }

        @Override
        protected void bindView(View v, int position, Object data) {
            // No fields are bound yet, so rows show the layout's default text.
        }

        /**
         * Holds the five text views of one item_illegal row.
         */
        class Holder{
            TextView mCard;
            TextView mMoney;
            TextView mScore;
            TextView mAddress;
            TextView mBehavior;

            public Holder(View view) {
                mCard = (TextView) view.findViewById(R.id.card);
                mMoney = (TextView) view.findViewById(R.id.money);
                mScore = (TextView) view.findViewById(R.id.score);
                mAddress = (TextView) view.findViewById(R.id.address);
                mBehavior = (TextView) view.findViewById(R.id.behavior);
            }
        }
    }
}
