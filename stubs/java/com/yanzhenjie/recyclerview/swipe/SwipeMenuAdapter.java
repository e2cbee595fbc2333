// Stand-in for recyclerview-swipe 1.0's SwipeMenuAdapter: wraps each row's content with the menus of the list's SwipeMenuCreator.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** {@code realContentView} is the row: the content with its menus when the list has a creator. */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        SwipeMenuCreator creator = parent instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) parent).swipeMenuCreator : null;
        if (creator == null) {
            return onCompatCreateViewHolder(content, viewType);
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        creator.onCreateMenu(leftMenu, rightMenu, viewType);
        return onCompatCreateViewHolder(new SwipeMenuLayout(parent.getContext(), content, leftMenu, rightMenu), viewType);
    }
}
