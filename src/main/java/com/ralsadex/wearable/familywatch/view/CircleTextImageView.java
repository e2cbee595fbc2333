/*
 * Draws a round avatar: with a drawable, the normal image drawing is clipped to a centred circle;
 * with no drawable and non-empty text, a filled circle with centred white text is drawn instead.
 * Both setters store their value and invalidate to redraw.
 */
package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆形头像：the image is drawn inside a circle; with no image, the text (the kid's initials) is
 * drawn in white on a circle of the fill colour.
 */
public class CircleTextImageView extends ImageView {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path mClipPath = new Path();

    private String mText = "";

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        // Null becomes empty, which sends onDraw to the clipped image branch.
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setFillColorResource(int colorRes) {
        mFillPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so a non-square view gets the largest centred circle that fits.
        float radius = Math.min(cx, cy);
        if (getDrawable() == null && !TextUtils.isEmpty(mText)) {
            canvas.drawCircle(cx, cy, radius, mFillPaint);
            // Subtracting half of descent plus ascent centres the glyphs vertically; with ascent
            // -40 and descent 10 the baseline is cy + 15.
            canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            return;
        }
        // Rebuilt on every draw because the view's size can change between draws.
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
