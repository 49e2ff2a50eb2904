/*
 * Stand-in for RecyclerRefreshLayout: wraps one content child. Pulling down while the child is at
 * its top slides the refresh view down over the child; released past the threshold, it stays
 * shown as refreshing and onRefresh() is called, until setRefreshing(false).
 */
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Unlike the library, which animates the refresh view to its refreshing spot and back, this stub
 * jumps it there at once through moveTo. The pull follows half the finger travel, and the
 * threshold is the refresh view's height plus 20dp. The content child never moves, whereas the
 * library's default style pushes the content down along with the refresh view.
 */
public class RecyclerRefreshLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private final int mSpacing;
    private View mRefreshView;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialY;
    private float mPullDistance;
    private int mCurrentOffset;

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpacing = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshView(View view, ViewGroup.LayoutParams layoutParams) {
        if (mRefreshView != null) {
            removeView(mRefreshView);
        }
        mRefreshView = view;
        addView(view, layoutParams);
        setRefreshing(mRefreshing);
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (mRefreshView == null) {
            return;
        }
        if (refreshing) {
            moveTo(getThreshold());
            mRefreshView.setVisibility(VISIBLE);
            if (mRefreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) mRefreshView).refreshing();
            }
        } else {
            moveTo(0);
            mRefreshView.setVisibility(INVISIBLE);
            if (mRefreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) mRefreshView).reset();
            }
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mRefreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getThreshold() {
        return mRefreshView.getMeasuredHeight() + mSpacing;
    }

    private boolean canPull() {
        View target = getTarget();
        return isEnabled() && !mRefreshing && mRefreshView != null && target != null
                && !target.canScrollVertically(-1);
    }

    /** Moves the refresh view so that its bottom edge is offset pixels below the top. */
    private void moveTo(float offset) {
        mCurrentOffset = (int) offset;
        mRefreshView.offsetTopAndBottom(getPaddingTop() + mCurrentOffset
                - mRefreshView.getMeasuredHeight() - mRefreshView.getTop());
    }

    /** Starts a drag once the finger has gone down by more than the touch slop, then follows it. */
    private void onDrag(float y) {
        if (!mIsBeingDragged && y - mInitialY > mTouchSlop) {
            mIsBeingDragged = true;
            mInitialY += mTouchSlop;
            mRefreshView.setVisibility(VISIBLE);
        }
        if (mIsBeingDragged) {
            mPullDistance = Math.max(0, (y - mInitialY) * DRAG_RATE);
            moveTo(Math.min(mPullDistance, getThreshold()));
            if (mRefreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) mRefreshView).pullProgress(mPullDistance,
                        Math.min(1f, mPullDistance / getThreshold()));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged && !canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mPullDistance >= getThreshold();
                    setRefreshing(refresh);
                    if (refresh && mListener != null) {
                        mListener.onRefresh();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                            MeasureSpec.EXACTLY));
        }
        if (mRefreshView != null) {
            measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        if (mRefreshView != null) {
            if (mRefreshing) {
                mCurrentOffset = getThreshold();
            }
            int width = mRefreshView.getMeasuredWidth();
            int height = mRefreshView.getMeasuredHeight();
            int left = (getMeasuredWidth() - width) / 2;
            int top = getPaddingTop() + mCurrentOffset - height;
            mRefreshView.layout(left, top, left + width, top + height);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
