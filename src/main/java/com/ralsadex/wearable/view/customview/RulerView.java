/*
 * Draws each value's tick at the centre plus its distance from the current value times the tick
 * spacing, so the ruler slides under a fixed centre line. A drag turns the finger's travel since
 * touch-down into whole ticks, clamps the result to the range and redraws. setCurrLocation does
 * not clamp its value.
 */
package com.ralsadex.wearable.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺：a horizontal ruler with one tick per value between the min and max value, a long tick
 * and its number every ten. The value under the centre line is the current one; dragging the
 * ruler moves it and reports each new value to the OnRulerChangeListener. setCurrLocation moves
 * the ruler without reporting.
 */
public class RulerView extends View {

    public interface OnRulerChangeListener {
        void onChanged(int currLocation);
    }

    private int mMinValue = 0;
    private int mMaxValue = 100;
    /**
     * This is the value under the centre line; only drags clamp it into the range.
     */
    private int mCurrLocation;

    /** Pixels between two ticks. */
    private final float mTickSpacing;

    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRulerChangeListener mListener;

    /**
     * The touch-down point and the value at that moment are kept, so each move is measured from
     * the start of the drag rather than added up step by step.
     */
    private float mDownX;
    private int mDownLocation;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Ticks are 10 dp apart, for example 30 px at density 3.
        mTickSpacing = 10 * density;
        mTickPaint.setColor(Color.GRAY);
        mTickPaint.setStrokeWidth(density);
        mTickPaint.setTextSize(12 * density);
        mTickPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(Color.RED);
        mCenterPaint.setStrokeWidth(2 * density);
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setCurrLocation(int currLocation) {
        mCurrLocation = currLocation;
        invalidate();
    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int height = getHeight();
        for (int value = mMinValue; value <= mMaxValue; value++) {
            // Example: width 300, spacing 30, current value 50. Value 52 sits at 150 + 2*30 = 210,
            // and only values 45 to 55 land on the view.
            float x = centerX + (value - mCurrLocation) * mTickSpacing;
            if (x < 0 || x > getWidth()) continue;
            // Multiples of ten, including 0 and negative ones, get a half-height tick and a label
            // near the bottom.
            boolean isLong = value % 10 == 0;
            canvas.drawLine(x, 0, x, height * (isLong ? 0.5f : 0.3f), mTickPaint);
            if (isLong) {
                canvas.drawText(String.valueOf(value), x, height * 0.85f, mTickPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, mCenterPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownLocation = mCurrLocation;
                // This stops a scrolling parent from taking the drag away from the ruler.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left brings higher values under the centre.
                int location = mDownLocation + Math.round((mDownX - event.getX()) / mTickSpacing);
                // Example with spacing 30: a 75 px drag to the left rounds 2.5 up to 3 and turns
                // 50 into 53, which is then clamped to the range.
                location = Math.max(mMinValue, Math.min(mMaxValue, location));
                // Only a change by a whole tick reaches the listener, so small moves within one
                // tick report nothing.
                if (location != mCurrLocation) {
                    setCurrLocation(location);
                    if (mListener != null) {
                        mListener.onChanged(location);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
