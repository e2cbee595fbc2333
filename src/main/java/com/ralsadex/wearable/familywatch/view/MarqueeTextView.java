/*
 * A TextView that always reports itself focused, so a marquee set in its attributes keeps
 * scrolling.
 */
package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A one-line text that scrolls (ellipsize marquee) without needing the focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // TextView runs the marquee only for a focused or selected view; answering true here
        // starts it without taking real focus.
        return true;
    }
}
