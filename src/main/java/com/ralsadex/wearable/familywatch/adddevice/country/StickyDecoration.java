/*
 * Draws alphabetical group headers for the country list. getItemOffsets reserves topHeight pixels
 * above each item that starts a group, onDraw paints a header band with the group label into that
 * gap and a thin divider above every other item, and onDrawOver paints a header pinned to the top
 * for the first visible item. Position 0 is labelled with the location string, and every other
 * position takes getFirstPinYin of CountryCodeFragment.countryList, so that list must match the
 * adapter.
 */
package com.ralsadex.wearable.familywatch.adddevice.country;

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

    private Paint paint;

    private TextPaint textPaint;

    /**
     * Header band height in pixels, read from the dp_40 dimension.
     */
    private int topHeight;

    public StickyDecoration(Context context) {
        Resources resources = context.getResources();
        paint = new Paint();
        paint.setColor(resources.getColor(R.color.function_background));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Paint text sizes are raw pixels, so this size does not scale with screen density.
        textPaint.setTextSize(60F);
        textPaint.setColor(resources.getColor(R.color.numbers_text_color_jrd));
        topHeight = resources.getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = topHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Position 0 is the locale slot, so it gets the location label instead of a letter.
            String groupName = position==0?PresenterManager.getInstance().getApplication().getString(R.string.country_code_location):CountryCodeFragment.countryList.get(position).getFirstPinYin();
            if (isFirstInGroup(position)) {
                float top = view.getTop() - topHeight;
                float bottom = view.getTop();
                c.drawRect(left, top, right, bottom, paint);

                RectF bounds = new RectF(left, top, right, bottom);
                Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
                // Centres the text vertically: with top 0, bottom 120 and font metrics top -60,
                // bottom 15, the baseline is (120 + 0 - 15 + 60) / 2 = 82.5, so the glyph box
                // 22.5..97.5 sits centred in 0..120.
                c.drawText(groupName, left + 30f, (bounds.bottom + bounds.top - metricsInt.bottom - metricsInt.top) / 2f, textPaint);
            } else {
                // Non-first items get a 3-pixel divider just above their top edge, inset 30 pixels
                // from the left.
                c.drawRect(left + 30, view.getTop()-3, right, view.getTop(), paint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The cast requires a LinearLayoutManager, which CountryCodeFragment supplies.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // This band stays at y 0..topHeight and is never pushed up by the next group's header.
        c.drawRect(left, 0, right, topHeight, paint);
        String groupName ;
        if(position==0) {
            groupName = PresenterManager.getInstance().getApplication().getString(R.string.country_code_location);
        } else {
            groupName = CountryCodeFragment.countryList.get(position).getFirstPinYin();
        }
        RectF bounds = new RectF(left, 0, right, topHeight);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        float v = (bounds.bottom + bounds.top - metricsInt.bottom - metricsInt.top) / 2f;
        c.drawText(groupName, left + 30f, v, textPaint);
    }

    /**
     * Whether the item at the given position starts a new group.
     */
    private boolean isFirstInGroup(int position) {
        // Positions 0 and 1 always start a group, so the locale entry always stands under its own
        // header.
        if (position == 0 || position == 1) {
            return true;
        } else {
            String groupName = CountryCodeFragment.countryList.get(position).getFirstPinYin();
            String preGroupName = CountryCodeFragment.countryList.get(position - 1).getFirstPinYin();
            // Only neighbours are compared, so a letter forms a single group only where all
            // entries sharing it are adjacent.
            return !groupName.equals(preGroupName);
        }
    }
}
