/*
 * Draws grouped section headers for a RecyclerView of countries. getItemOffsets reserves a gap of
 * topHeight above the first item of each group, onDraw fills that gap with a band and the group's
 * label, and it draws a thin divider above every other item. onDrawOver then paints one pinned
 * header at the top for the first visible item. The group label is the first pinyin of the
 * matching KidsInfoCountryCodeFragment.countryList entry, so that list has to be indexed exactly
 * like adapter positions. Position 0 instead uses a localized location string.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.PresenterManager;

class StickyDecoration extends RecyclerView.ItemDecoration {

    /**
     * The header height in pixels is read from a dimension resource. Both the reserved offset and
     * the painted band use it.
     */
    private int topHeight;
    private Paint paint;
    private TextPaint textPaint;

    StickyDecoration(Context context) {
        Resources resources = context.getResources();

        paint = new Paint();
        paint.setColor(resources.getColor(R.color.function_background));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // The text size is 60 raw pixels and is not scaled by screen density.
        textPaint.setTextSize(60);
        textPaint.setColor(resources.getColor(R.color.numbers_text_color_jrd));

        topHeight = resources.getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final int position = parent.getChildAdapterPosition(view);
        // Only items that start a group get the header gap. All other items get no extra top
        // space.
        if (isFirstInGroup(position)) {
            outRect.top = topHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);

            final int position = parent.getChildAdapterPosition(view);

            String first;
            // Position 0 is not labeled from the list but with the localized country-code location
            // string.
            if(position == 0){
                first = PresenterManager.getInstance().getApplication()
                        .getString(R.string.country_code_location);
            }else {
                first = KidsInfoCountryCodeFragment.countryList.get(position).getFirstPinYin();
            }

            if (isFirstInGroup(position)) {
                // The band fills exactly the topHeight gap that getItemOffsets reserved above this
                // child.
                float top = view.getTop() - topHeight;
                float bottom = view.getTop();
                canvas.drawRect(left, top, right, bottom, paint);

                // The text baseline sits 30 px above the band's bottom and 30 px to the right of
                // the left padding.
                canvas.drawText(first, left + 30, bottom - 30, textPaint);
            } else {
                // A 3 px divider is drawn just above the item, indented 30 px from the left.
                canvas.drawRect(left + 30, view.getTop() - 3, right, view.getTop(), paint);
            }

        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // The cast needs a LinearLayoutManager; any other layout manager throws here.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // onDrawOver paints after the children, so this header covers the top of the list and
        // stays fixed while the list scrolls.
        float top = 0;
        float bottom = topHeight;
        canvas.drawRect(left, top, right, bottom, paint);

        String first;
        if(position == 0){
            first = PresenterManager.getInstance().getApplication()
                    .getString(R.string.country_code_location);
        }else {
            first = KidsInfoCountryCodeFragment.countryList.get(position).getFirstPinYin();
        }
        canvas.drawText(first, 30, topHeight - 30, textPaint);
    }

    private boolean isFirstInGroup(int position) {
        // Positions 0 and 1 always start a group, because entry 0 is the location row and entry 1
        // begins the country list. Beyond those, an item starts a group when its pinyin differs
        // from the one before it. For example, if positions 2, 3 and 4 are "A", "A" and "B", then
        // 3 returns false and 4 returns true.
        if (position == 0 || position == 1) {
            return true;
        } else {
            String currentPinyin = KidsInfoCountryCodeFragment.countryList.get(position).getFirstPinYin();
            String previousPinyin = KidsInfoCountryCodeFragment.countryList.get(position - 1).getFirstPinYin();
            return !currentPinyin.equals(previousPinyin);
        }
    }

}
