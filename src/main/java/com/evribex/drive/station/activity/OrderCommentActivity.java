/*
 * Shows a two-tab comment screen for one order. The Order passed under DATA goes to a
 * borrow-station fragment and a return-station fragment, which a ViewPager shows under a styled
 * TabPageIndicator. The fragments and titles lists are filled in step, so a page index picks both
 * its fragment and its tab label. While the screen is open, broadcasts with actions order_y,
 * order_h and order_z set the order's SFPL to Y, H or Z. The receiver is registered in onCreate
 * and released in onDestroy.
 */
package com.evribex.drive.station.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.F;
import com.taltania.rmgr.commonlibrary.views.TabPageIndicator;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.fragment.BorrowDotCommentFragment;
import com.evribex.drive.station.fragment.ReturnDotCommentFragment;
import com.evribex.drive.station.model.Order;

import java.util.ArrayList;

public class OrderCommentActivity extends BaseActivity implements View.OnClickListener {
    public static final String DATA = "data";
    private ViewPager pager;
    private TabPageIndicator indicator;
    /**
     * Backing list for JudgeAdapter: index 0 is the borrow-station page and index 1 is the
     * return-station page, matching titles by position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private Order mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);

        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);

        back.setOnClickListener(this);

        // Read from the launching intent; OrderDetailsActivity starts this screen with its own
        // Order under DATA.
        mData = (Order) getIntent().getSerializableExtra(DATA);

        title.setText("我要评价");

        BorrowDotCommentFragment borrow = new BorrowDotCommentFragment();
        ReturnDotCommentFragment returnDotCommentFragment = new ReturnDotCommentFragment();
        // One Bundle holding the order under "_order" serves as the arguments for both fragments,
        // so both pages start from the same order.
        Bundle bundle = new Bundle();
        bundle.putSerializable("_order", mData);
        borrow.setArguments(bundle);
        returnDotCommentFragment.setArguments(bundle);

        fragments.add(borrow);
        fragments.add(returnDotCommentFragment);
        titles.add("借车服务站");
        titles.add("还车服务站");
        pager.setAdapter(new JudgeAdapter(getSupportFragmentManager()));
        indicator.setViewPager(pager);
        setTabPagerIndicator();
        // The same receiver object is registered once for each action, and onReceive tells the
        // three apart by the action string.
        mContext.registerReceiver(dynamicReceiver, new IntentFilter("order_y"));
        mContext.registerReceiver(dynamicReceiver, new IntentFilter("order_h"));
        mContext.registerReceiver(dynamicReceiver, new IntentFilter("order_z"));
    }

    /**
     * Maps each broadcast action to an SFPL value on mData: order_y gives Y, order_h gives H and
     * order_z gives Z. Any other action leaves the order unchanged.
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("order_y")) {
                mData.setSFPL("Y");
            } else if (intent.getAction().equals("order_h")) {
                mData.setSFPL("H");
            } else if (intent.getAction().equals("order_z")) {
                mData.setSFPL("Z");
            }
        }
    };

    @Override
    protected void onDestroy() {
        mContext.unregisterReceiver(dynamicReceiver);
        super.onDestroy();
    }

    /**
     * Styles the tab strip with a white background, underline and dividers, an orange indicator
     * and orange selected-tab text, and grey text for the other tabs. Sizes are passed as 2 and 16
     * through F.dip2px and F.sp2px.
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        indicator.setDividerColor(getResources().getColor(R.color.white));
        indicator.setUnderlineColor(getResources().getColor(R.color.white));
        indicator.setBackgroundColor(getResources().getColor(R.color.white));
        indicator.setIndicatorColor(getResources().getColor(R.color.color_orange));
        indicator.setIndicatorHeight(F.dip2px(mContext, 2));
        indicator.setTextColorSelected(getResources().getColor(R.color.color_orange));
        indicator.setTextColor(getResources().getColor(R.color.grey_text3));
        indicator.setTextSize(F.sp2px(this, 16));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Pager adapter that serves fragments and page titles from the activity's two lists by
     * position. getCount follows fragments, so titles needs at least as many entries.
     */
    class JudgeAdapter extends FragmentPagerAdapter {

        public JudgeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
