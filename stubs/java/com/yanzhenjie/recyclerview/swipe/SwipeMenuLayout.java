// Stand-in part of recyclerview-swipe 1.0: one row, its content between its left and right menus; a sideways drag opens a menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class SwipeMenuLayout extends LinearLayout implements Closeable {
    static final int LEFT_DIRECTION = 1;
    static final int RIGHT_DIRECTION = -1;

    private final List<View> leftItems = new ArrayList<>();
    private final List<View> rightItems = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(HORIZONTAL);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addItems(leftMenu, leftItems, LEFT_DIRECTION);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        addView(content, new LayoutParams(0, params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addItems(rightMenu, rightItems, RIGHT_DIRECTION);
    }

    private void addItems(SwipeMenu menu, List<View> views, final int direction) {
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.text);
            view.setTextColor(item.textColor);
            view.setBackground(item.background);
            // Menu items start GONE, and showing them takes width from the content, which has
            // weight 1. The library instead scrolls the content aside to reveal menus laid out
            // beyond it.
            view.setVisibility(GONE);
            final int menuPosition = i;
            view.setOnClickListener(v -> onItemClick(menuPosition, direction));
            addView(view, new LayoutParams(item.width, item.height));
            views.add(view);
        }
    }

    private void onItemClick(int menuPosition, int direction) {
        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) getParent();
        if (recyclerView != null && recyclerView.swipeMenuItemClickListener != null) {
            recyclerView.swipeMenuItemClickListener.onItemClick(this, recyclerView.getChildAdapterPosition(this),
                    menuPosition, direction);
        }
    }

    /** Shows the menu of that side and hides the other. */
    void open(int direction) {
        setVisible(leftItems, direction == LEFT_DIRECTION);
        setVisible(rightItems, direction == RIGHT_DIRECTION);
    }

    private boolean isOpen(List<View> items) {
        return !items.isEmpty() && items.get(0).getVisibility() == VISIBLE;
    }

    private static void setVisible(List<View> items, boolean visible) {
        for (View item : items) {
            item.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Both menus vanish at once, with no animation, whereas the library scrolls the row closed
     * smoothly.
     */
    @Override
    public void smoothCloseMenu() {
        setVisible(leftItems, false);
        setVisible(rightItems, false);
    }

    /**
     * A sideways drag takes the gesture from the row's views: to the left it opens the right menu
     * (or closes the left one), to the right the opposite.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
            super.dispatchTouchEvent(event);
            return true;
        }
        float dx = event.getX() - downX;
        // Once the drag passes the touch slop, a menu opens or closes at once, whole. The library
        // instead lets the row follow the finger and decides on release.
        if (!dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            dragging = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            if (dx < 0) {
                if (isOpen(leftItems)) {
                    smoothCloseMenu();
                } else {
                    open(RIGHT_DIRECTION);
                }
            } else if (isOpen(rightItems)) {
                smoothCloseMenu();
            } else {
                open(LEFT_DIRECTION);
            }
        }
        return dragging || super.dispatchTouchEvent(event);
    }
}
