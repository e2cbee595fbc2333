package com.ralsadex.wearable.view.navigation;

/**
 * 底部导航栏的回调
 */
public interface NavigationListener {

    /** An item was tapped; index counts from 0 in the order of addItem. */
    void onItemClick(int index);

    void onBadgeRemove(int index);
}
