package com.ralsadex.wearable.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.wearable.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：one item (icon above text) per addItem, side by side. The checked item is
 * selected, so its icon and text show their android:state_selected look. Build it with
 * addItem(...).setNavigationListener(...).setItemChecked(...).init().
 */
public class BottomNavigation extends LinearLayout implements View.OnClickListener {

    /** {iconRes, textRes} per item. */
    private final List<int[]> mItems = new ArrayList<>();

    private NavigationListener mNavigationListener;

    private int mCheckedIndex;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigation addItem(int iconRes, int textRes) {
        mItems.add(new int[]{iconRes, textRes});
        return this;
    }

    public BottomNavigation setNavigationListener(NavigationListener listener) {
        mNavigationListener = listener;
        return this;
    }

    /**
     * Before init() it only chooses the item that init() checks.
     */
    public BottomNavigation setItemChecked(int index) {
        mCheckedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        return this;
    }

    /** Builds the item views. */
    public void init() {
        removeAllViews();
        for (int[] item : mItems) {
            TextView itemView = new TextView(getContext());
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, item[0], 0, 0);
            itemView.setText(item[1]);
            itemView.setTextColor(getResources().getColorStateList(R.color.bottom_navigation_text));
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(this);
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setItemChecked(mCheckedIndex);
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        setItemChecked(index);
        if (mNavigationListener != null) {
            mNavigationListener.onItemClick(index);
        }
    }
}
