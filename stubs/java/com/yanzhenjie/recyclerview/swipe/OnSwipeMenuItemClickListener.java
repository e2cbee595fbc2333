// Stand-in for recyclerview-swipe 1.0's OnSwipeMenuItemClickListener; direction is 1 for the left menu, -1 for the right.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
