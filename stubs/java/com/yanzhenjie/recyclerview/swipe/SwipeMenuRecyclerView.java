// Stand-in for recyclerview-swipe 1.0's SwipeMenuRecyclerView: a RecyclerView whose rows (from a SwipeMenuAdapter) carry menus.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {
    SwipeMenuCreator swipeMenuCreator;
    OnSwipeMenuItemClickListener swipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Used for the rows made after this call. */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    public void openLeftMenu(int adapterPosition) {
        open(adapterPosition, SwipeMenuLayout.LEFT_DIRECTION);
    }

    public void openRightMenu(int adapterPosition) {
        open(adapterPosition, SwipeMenuLayout.RIGHT_DIRECTION);
    }

    /** Opens the menu of a row that is shown; a row not laid out yet has none to open. */
    private void open(int adapterPosition, int direction) {
        ViewHolder holder = findViewHolderForAdapterPosition(adapterPosition);
        if (holder != null && holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).open(direction);
        }
    }
}
