/*
 * Reserves one pixel under each row and paints it in the common_line colour, giving a line between
 * rows.
 */
package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsadex.wearable.familywatch.R;

/**
 * A one-pixel line under each row of a list.
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public ListViewDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.common_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The extra bottom pixel keeps the line from being painted under the next row.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Painted in that reserved pixel from the child's left to right edge; onDraw runs
            // before the children are drawn.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
