package com.ralsadex.wearable.familywatch.view;

import android.content.Context;

/**
 * Row divider of a list; orientation 1 is vertical. The support library's decoration draws it.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
