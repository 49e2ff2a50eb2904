/*
 * Tab strip for a ViewPager: one tab per page, titled by the adapter's getPageTitle and sharing
 * the width equally. Tapping a tab selects its page; the selected tab's text colour and the
 * indicator line under the title follow the pager. Colours and sizes are set from code.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * MODE_WEIGHT_NOEXPAND_NOSAME: tabs share the width by weight, nothing scrolls, and the
     * indicator is as wide as the tab's title, not the whole tab.
     */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_NOSAME
    }

    private ViewPager mViewPager;
    private IndicatorMode mIndicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mDividerColor = 0x1A000000;
    private int mUnderlineColor = 0x1A000000;
    private int mIndicatorColor = 0xFF333333;
    private int mTextColor = 0xFF666666;
    private int mTextColorSelected = 0xFF333333;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerWidth;
    private int mDividerPadding;
    private int mTextSize;

    /** Page the indicator line starts from, and how far (0..1) it has moved to the next one. */
    private int mScrollPosition;
    private float mScrollOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mSelectedPosition;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mUnderlineHeight = (int) (1 * density + 0.5f);
        mDividerWidth = (int) (1 * density + 0.5f);
        mDividerPadding = (int) (12 * density + 0.5f);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Builds the tabs from the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = pager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mSelectedPosition = pager.getCurrentItem();
        mScrollPosition = mSelectedPosition;
        mScrollOffset = 0;
        updateTabs();
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        mIndicatorMode = indicatorMode;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    /** In pixels. */
    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        mTextColorSelected = color;
        updateTabs();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabs();
    }

    /** In pixels. */
    public void setTextSize(int size) {
        mTextSize = size;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mTextColorSelected : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int count = getChildCount();

        mPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - mUnderlineHeight, getWidth(), height, mPaint);

        mPaint.setColor(mDividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = getChildAt(i);
            canvas.drawRect(tab.getRight() - mDividerWidth / 2f, mDividerPadding,
                    tab.getRight() + mDividerWidth / 2f, height - mDividerPadding, mPaint);
        }

        if (count == 0) {
            return;
        }
        float left = indicatorLeft(mScrollPosition);
        float right = indicatorRight(mScrollPosition);
        if (mScrollOffset > 0 && mScrollPosition < count - 1) {
            left += (indicatorLeft(mScrollPosition + 1) - left) * mScrollOffset;
            right += (indicatorRight(mScrollPosition + 1) - right) * mScrollOffset;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    /** Left edge of the line under tab i: the title's width, centred in the tab. */
    private float indicatorLeft(int i) {
        TextView tab = (TextView) getChildAt(i);
        return tab.getLeft() + (tab.getWidth() - titleWidth(tab)) / 2f;
    }

    private float indicatorRight(int i) {
        TextView tab = (TextView) getChildAt(i);
        return tab.getRight() - (tab.getWidth() - titleWidth(tab)) / 2f;
    }

    private float titleWidth(TextView tab) {
        return Math.min(tab.getWidth(), tab.getPaint().measureText(tab.getText().toString()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        // Without a drag or a settle in progress no onPageScrolled follows, so the line jumps now.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mScrollPosition = position;
            mScrollOffset = 0;
        }
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
