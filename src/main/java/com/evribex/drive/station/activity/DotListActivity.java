/*
 * Lists service stations and filters them by a search text. Each resume loads the full list
 * through getDotByLocation with fixed arguments. A search first empties the adapter, then makes
 * the same request with the search text added. A successful reply hides the no-data image and text
 * and replaces the adapter's data, while a failed search shows them.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.views.SearchBar;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.adapters.DotAdapter;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Dot;
import com.evribex.drive.station.param.DotParam;
import com.evribex.drive.station.request.CompanyService;
import com.evribex.drive.station.util.NetworkUtils;

import java.util.Arrays;
import java.util.List;

public class DotListActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private DotAdapter adapter;
    private SearchBar mSearchBar;
    /**
     * Overlay view handed to the search bar.
     */
    private View mMask;

    private ImageView mNoData;
    private TextView mSorryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dot_list);
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        mListView = (ListView) findViewById(R.id.dot_list);
        mSearchBar = (SearchBar) findViewById(R.id.searchBar);
        mNoData = (ImageView) findViewById(R.id.sorry);
        mSorryText = (TextView) findViewById(R.id.sorryText);
        mMask = findViewById(R.id.mask);
        adapter = new DotAdapter(mContext);
        // The grey header is added before setAdapter, which older Android versions require for
        // header views.
        mListView.addHeaderView(View.inflate(mContext, R.layout.head_grey, null));
        mListView.setAdapter(adapter);
        title.setText("服务站列表");
        back.setOnClickListener(this);
        mSearchBar.setTitle("输入地址搜索周边服务站");
        mSearchBar.setMask(mMask);
        mSearchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                // The list is cleared first so that old rows do not stay visible while the search
                // request is pending.
                resetListView();
                search(searchText);
            }


        });
    }

    private void search(String searchText) {
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            // Same fixed arguments as in onResume, with the search text as a fourth argument.
            CompanyService.getDotByLocation(new DotParam(143.2, 143.2, String.valueOf(Integer.MAX_VALUE), searchText), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    mNoData.setVisibility(View.GONE);
                    mSorryText.setVisibility(View.GONE);
                    Dot[] dots = new Gson().fromJson(data, Dot[].class);
                    // A JSON "null" body gives a null array: no stations.
                    if (dots == null) {
                        dots = new Dot[0];
                    }
                    // Arrays.asList wraps the array, so the adapter gets a fixed-size list.
                    List<Dot> dotList = Arrays.asList(dots);
                    adapter.setData(dotList);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String code) {
                    // Runs the default failure handling first, then shows the no-data image and
                    // text over the emptied list.
                    super.onFail(code);
                    mNoData.setVisibility(View.VISIBLE);
                    mSorryText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Passes null to the adapter and redraws; called before each search.
     */
    private void resetListView() {
        adapter.setData(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the unfiltered list and
        // replaces any search results. A failure here gets only the default handling, so the
        // no-data views keep their last state.
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            CompanyService.getDotByLocation(new DotParam(143.2, 143.2, String.valueOf(Integer.MAX_VALUE)), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    mNoData.setVisibility(View.GONE);
                    mSorryText.setVisibility(View.GONE);
                    Dot[] dots = new Gson().fromJson(data, Dot[].class);
                    if (dots == null) {
                        dots = new Dot[0];
                    }
                    List<Dot> dotList = Arrays.asList(dots);
                    adapter.setData(dotList);
                    adapter.notifyDataSetChanged();
                }
            });
        }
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
