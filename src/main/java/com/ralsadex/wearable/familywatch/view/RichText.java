package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text row with its compound drawables (e.g. the "next" arrow of the country-code row).
 */
public class RichText extends TextView {

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
