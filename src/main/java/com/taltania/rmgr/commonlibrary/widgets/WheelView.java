/*
 * Scrolling picker: a ScrollView of rows showing 2 * offset + 1 of them, with offset blank rows
 * before and after the items so the first and last item can reach the middle row. When scrolling
 * stops it snaps to the nearest item and reports it. Indexes count the blank rows: with offset 1
 * the first item is index 1. The first item starts selected, without a report.
 */
package com.taltania.rmgr.commonlibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int TEXT_COLOR = 0xFF999999;
    private static final int TEXT_COLOR_SELECTED = 0xFF333333;
    private static final int LINE_COLOR = 0xFFFF8A00;
    /** How long the scroll position must stay still before the wheel snaps. */
    private static final int SETTLE_DELAY = 50;

    private LinearLayout mContainer;
    private final Paint mLinePaint = new Paint();
    private int mItemHeight;
    private int mOffset = 1;
    /** The items with the blank rows around them. */
    private List<String> mItems = new ArrayList<>();
    /** The item last reported, or the first item before any report. */
    private int mSelectedIndex = mOffset;
    private boolean mTouching;
    private OnWheelViewListener mListener;

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            settle();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(Math.max(1, mItemHeight / 40f));
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    /** Blank rows before and after the items; set it before setItems. */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems = new ArrayList<>();
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mItems.addAll(items);
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mContainer.removeAllViews();
        for (String item : mItems) {
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine();
            mContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        mSelectedIndex = mOffset;
        scrollTo(0, 0);
        refreshRows();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * (2 * mOffset + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            removeCallbacks(mSettle);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            postDelayed(mSettle, SETTLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshRows();
        // A fling keeps moving after the finger is up; each move pushes the snap back.
        removeCallbacks(mSettle);
        if (!mTouching) {
            postDelayed(mSettle, SETTLE_DELAY);
        }
    }

    /** Snaps to the item nearest the middle row and reports it if it changed. */
    private void settle() {
        if (mTouching || mItems.size() <= 2 * mOffset) {
            return;
        }
        int index = Math.round(getScrollY() / (float) mItemHeight) + mOffset;
        index = Math.max(mOffset, Math.min(index, mItems.size() - mOffset - 1));
        int target = (index - mOffset) * mItemHeight;
        if (getScrollY() != target) {
            smoothScrollTo(0, target);
        }
        refreshRows();
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            if (mListener != null) {
                mListener.onSelected(index, mItems.get(index));
            }
        }
    }

    /** Colours the row in the middle darker than the others. */
    private void refreshRows() {
        int middle = Math.round(getScrollY() / (float) mItemHeight) + mOffset;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == middle ? TEXT_COLOR_SELECTED : TEXT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas scrolls with the content, so the frame of the middle row is drawn at scrollY.
        float top = getScrollY() + mOffset * mItemHeight;
        float bottom = top + mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }
}
