package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages to swipe through (e.g. the QR code help, the emoji panel), each inflated from its own layout or made by the caller.
 */
public class ViewPagerWidget extends ViewPager {

    public ViewPagerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param pageMargin the gap between two pages, in dp
     * @param layoutIds  one layout per page, in order
     */
    public void setPages(int pageMargin, int... layoutIds) {
        List<View> pages = new ArrayList<>();
        for (int layoutId : layoutIds) {
            pages.add(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        }
        setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, getResources().getDisplayMetrics()));
        setPages(pages);
    }

    /**
     * @param pages the pages, in order, already made
     */
    public void setPages(final List<View> pages) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
