/*
 * A SpannableString that adds colored, underlined and clickable ranges given by start and end
 * offsets and Spanned flags. The two-range overloads apply the single-range operation twice, once
 * for each pair of offsets. setClickSpan also sets up the TextView so that taps reach the span.
 */
package com.ralsadex.wearable.allinone.view;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

public class CustomSpanStringBean extends SpannableString implements Serializable {


    public CustomSpanStringBean(CharSequence text) {
        super(text);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown color string, and setSpan
     * throws if start or end falls outside the text or start is greater than end.
     */
    public void setColorSpan(String color, int start, int end, int flag) {
        this.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, flag);
    }

    public void setColorSpan(String color1, String color2, int start1, int end1, int start2, int end2, int flag1, int flag2) {
        this.setSpan(new ForegroundColorSpan(Color.parseColor(color1)), start1, end1, flag1);
        this.setSpan(new ForegroundColorSpan(Color.parseColor(color2)), start2, end2, flag2);
    }

    public void setUnlineSpan(int start, int end, int flag) {
        this.setSpan(new UnderlineSpan(), start, end, flag);
    }

    public void setUnlineSpan(int start1, int end1, int start2, int end2, int flag1, int flag2) {
        this.setSpan(new UnderlineSpan(), start1, end1, flag1);
        this.setSpan(new UnderlineSpan(), start2, end2, flag2);
    }

    public void setClickSpan(TextView tv, String textColor, int start, int end, int flag, OnClickListener listener) {
        this.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super, which applies the default link color and underline, so only
                // the color is replaced and the underline stays.
                ds.setColor(Color.parseColor(textColor));
            }

            @Override
            public void onClick(@NonNull View view) {
                listener.onClick();
            }
        }, start, end, flag);

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT); //removes highlight for clickable span
    }

    public interface OnClickListener {
        void onClick();
    }
}
