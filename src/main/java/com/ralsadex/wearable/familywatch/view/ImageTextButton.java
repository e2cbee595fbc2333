/*
 * Lays out an ImageView and a TextView side by side, centred vertically, and forwards image, text,
 * colour and size setters to them.
 */
package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button made of an icon with a text beside it.
 */
public class ImageTextButton extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Marked clickable so the whole row gets clicks and the pressed state, not only its
        // children.
        setClickable(true);
        imageView = new ImageView(context);
        textView = new TextView(context);
        // The image is added first, so it sits at the start with the text after it.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Size in pixels. */
    public void setTextSize(int size) {
        // The unit is raw pixels, not sp, so the text does not follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
