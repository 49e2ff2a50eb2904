/*
 * Shows traffic violation records on two swipeable pages, unhandled and handled. onCreate fills
 * two parallel lists with the fragments and their tab titles, gives them to a FragmentPagerAdapter
 * on the ViewPager, and binds a TabPageIndicator to that pager. setTabPagerIndicator then sets the
 * indicator's mode, colours, underline height and text size. The back button is the only click
 * handled here.
 */
package com.evribex.drive.station.activity;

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
import com.evribex.drive.station.fragment.HandledIllegalFragment;
import com.evribex.drive.station.fragment.UnHandleIllegalFragment;

import java.util.ArrayList;

/*
 用viewpager，负责切换未处理和已经处理的fragment,提供一个handledIllegalFragment和UnhandleIllegalFragment
 */

public class IllegalServiceActivity extends BaseActivity implements View.OnClickListener{
    private TabPageIndicator indicator;
    private ViewPager pager;
    /**
     * Parallel to titles: index 0 is the unhandled page and index 1 the handled page. The adapter
     * reads both lists by the same position, so they must be filled in matching order and stay the
     * same length.
     */
    private ArrayList<Fragment>fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_service);
        //设置标题title
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);

        back.setOnClickListener(this);

        title.setText("违章信息");


        UnHandleIllegalFragment unHandle = new UnHandleIllegalFragment();
        HandledIllegalFragment handle = new HandledIllegalFragment();
        fragments.add(unHandle);
        fragments.add(handle);
        titles.add("未处理");
        titles.add("已处理");

        pager.setAdapter(new JudgeAdapter(getSupportFragmentManager()));
        indicator.setViewPager(pager);
        setTabPagerIndicator();

    }
    private void setTabPagerIndicator() {
        {
            indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
            indicator.setDividerColor(getResources().getColor(R.color.white));
            indicator.setUnderlineColor(getResources().getColor(R.color.white));
            indicator.setBackgroundColor(getResources().getColor(R.color.white));
            indicator.setIndicatorColor(getResources().getColor(R.color.color_orange));
            indicator.setIndicatorHeight(F.dip2px(mContext, 2));
            indicator.setTextColorSelected(getResources().getColor(R.color.color_orange));
            indicator.setTextColor(getResources().getColor(R.color.color_93939e));
            indicator.setTextSize(F.sp2px(this, 16));
        }
    }
    // 未处理和已处理两个Fragment的分页适配器
    class JudgeAdapter extends FragmentPagerAdapter {
        public JudgeAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreate rather than creating a new fragment on each
            // call.
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            // The page count follows the fragments list, which onCreate fills with two entries.
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Each page's title is taken from titles at the same index as its fragment.
            return titles.get(position);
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
