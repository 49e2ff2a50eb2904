/*
 * Pull-to-refresh indicator for RecyclerRefreshLayout: an arc that grows with the pull and spins
 * while refreshing.
 */
package com.taltania.rmgr.commonlibrary.widgets.Refressh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dinuscxj.refresh.IRefreshStatus;

/**
 * Two angles drive the drawing. pullProgress sets both from the pull. refreshing fixes the sweep
 * and starts a looping animator whose frames overwrite the start angle. reset cancels the animator
 * and zeroes both. onDraw only reads the angles, so each of these invalidates.
 */
public class RefreshView extends View implements IRefreshStatus {

    private static final int COLOR = 0xFFFF8A00;
    /**
     * Sweep at pull progress 1, leaving a gap so the arc never closes.
     */
    private static final float MAX_SWEEP = 300f;
    private static final float REFRESHING_SWEEP = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final ValueAnimator mSpinner;
    private float mSweepAngle;
    private float mStartAngle;

    public RefreshView(Context context) {
        super(context);
        mPaint.setColor(COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);

        mSpinner = ValueAnimator.ofFloat(0f, 360f);
        // One full turn every 800 ms, at even speed, until cancelled.
        mSpinner.setDuration(800);
        mSpinner.setRepeatCount(ValueAnimator.INFINITE);
        mSpinner.setInterpolator(new LinearInterpolator());
        mSpinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    public void reset() {
        mSpinner.cancel();
        mSweepAngle = 0;
        mStartAngle = 0;
        invalidate();
    }

    @Override
    public void refreshing() {
        mSweepAngle = REFRESHING_SWEEP;
        // A repeated call keeps the running spin instead of restarting it from 0 degrees.
        if (!mSpinner.isStarted()) {
            mSpinner.start();
        }
        invalidate();
    }

    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
        // Progress 0.5 gives a 150-degree sweep starting 90 degrees round.
        mSweepAngle = MAX_SWEEP * pullProgress;
        // The arc also turns a little as it grows, so the pull reads as the start of the spin.
        mStartAngle = 180f * pullProgress;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise the endless animator keeps invalidating a view that is no longer shown.
        mSpinner.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        // The radius is inset by one stroke width so the stroke stays inside the view. A 100x80
        // view at density 2 gives 40 - 6 = 34.
        float size = Math.min(getWidth(), getHeight()) / 2f - inset;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mArcBounds.set(cx - size, cy - size, cx + size, cy + size);
        // Canvas angles start at three o'clock, so subtracting 90 puts angle 0 at the top.
        canvas.drawArc(mArcBounds, mStartAngle - 90, mSweepAngle, false, mPaint);
    }
}
