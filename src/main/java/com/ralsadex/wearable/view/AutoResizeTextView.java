package com.ralsadex.wearable.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动缩小字号的TextView：the text size set in the layout is the largest; when the wrapped text
 * does not fit the view's bounds, the size goes down (to at least 8sp) until it does. A
 * wrap_content height grows with the text instead.
 */
public class AutoResizeTextView extends TextView {

    private final float mMaxTextSize;

    private final float mMinTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A new text starts again from the largest size; the next layout fits it.
        // (Also called from the TextView constructor, before mMaxTextSize is set.)
        if (mMaxTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) return;
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        while (true) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            if (layout.getHeight() <= height || size - 1 < mMinTextSize) break;
            size -= 1;
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
