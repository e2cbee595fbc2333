/*
 * Draws group headers for a RecyclerView whose rows follow CountryCodeActivity.countryList, plus a
 * pinned header at the top of the list. getItemOffsets leaves topHeight pixels above each row that
 * isFirstInGroup marks as the start of a group. onDraw paints a header band with the row's label
 * into that gap, or a thin strip for other rows. onDrawOver repaints a band for the first visible
 * row across the top. Every method reads the shared static countryList by adapter position, so it
 * must match the adapter's items; position 0 takes a string resource instead of a getFirstPinYin
 * value.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.PresenterManager;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height of the header band in pixels, from the dp_40 dimension. It serves as both the row
     * offset and the drawn band height, so the gap and the band always line up.
     */
    private int topHeight;
    private Paint paint;
    private TextPaint textPaint;

    public StickyDecoration(Context context) {
        Resources resources = context.getResources();
        paint = new Paint();
        paint.setColor(resources.getColor(R.color.function_background));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // The text size is a raw 60 pixels, set apart from the dp-based topHeight.
        textPaint.setTextSize(60f);
        textPaint.setColor(resources.getColor(R.color.numbers_text_color_jrd));
        topHeight = resources.getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only rows that start a group get the gap, and onDraw paints their header into exactly
        // this space.
        if (isFirstInGroup(parent.getChildAdapterPosition(view))){
            outRect.top = topHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int position = 0; position < childCount; position++){
            View child = parent.getChildAt(position);
            int firstVisibility = parent.getChildAdapterPosition(child);
            String name = "";
            // Adapter position 0 is labelled with the country_code_location string; every other
            // position uses the country entry's getFirstPinYin.
            if(firstVisibility == 0){
                name = PresenterManager.getInstance().getApplication().getString(R.string.country_code_location);
            }else{
                name = CountryCodeActivity.countryList.get(firstVisibility).getFirstPinYin();
            }
            if (isFirstInGroup(firstVisibility)){
                float top = child.getTop() - topHeight;
                float bottom = child.getTop();
                final int textPadding = 30;
                canvas.drawRect(left, top, right, bottom, paint);
                RectF rect = new RectF(left, top, right, bottom);
                Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
                // Centers the text vertically by putting the midpoint of the font's top and bottom
                // extents on the band's midpoint. For a band from 0 to 120 with font top -60 and
                // bottom 16, the baseline is (120 + 0 - 16 + 60) / 2 = 82.
                float baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                canvas.drawText(name, left + textPadding, baseline, textPaint);
            }else{
                // A row inside a group gets a 3-pixel strip ending at its top edge, indented by 30
                // to match the header text padding.
                canvas.drawRect(left + 30, child.getTop() - 3, right, child.getTop(), paint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // onDrawOver runs after the children are drawn, so this band covers whichever row sits
        // under the top edge. The cast requires a LinearLayoutManager.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        canvas.drawRect(left, 0, right, topHeight, paint);
        String name = "";
        if(position == 0){
            name = PresenterManager.getInstance().getApplication().getString(R.string.country_code_location);
        }else{
            name = CountryCodeActivity.countryList.get(position).getFirstPinYin();
        }
        RectF rect = new RectF(left, 0, right, topHeight);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        float baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        final int textPadding = 30;
        canvas.drawText(name, left + textPadding, baseline, textPaint);

    }

    /**
     * Positions 0 and 1 always start a group. From position 2 on, a row starts a group only when
     * its getFirstPinYin string differs, by equals, from the previous row's.
     */
    private boolean isFirstInGroup(int pos){
        if (pos == 0 || pos == 1){
            return true;
        }else{
            String currentName = CountryCodeActivity.countryList.get(pos).getFirstPinYin();
            String previousName = CountryCodeActivity.countryList.get(pos - 1).getFirstPinYin();
            return !currentName.equals(previousName);
        }
    }
}
