/*
 * Builds the emoji panel in code from EmojiUtil's parallel arrays: pages of eight emoji in two
 * rows of four, handed to a ViewPagerWidget, with an indicator sized to the page count. Page
 * changes move the indicator from the previous page to the new one. Each tap passes an Emoji
 * holding the text code and GIF to the listener taken from the host in onAttach and dropped in
 * onDetach.
 */
package com.ralsadex.wearable.familywatch.message.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.view.ViewPagerWidget;
import com.ralsadex.wearable.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: pages of emoji with a row of page dots. A tap hands the emoji to the host
 * activity, which must implement OnEmojiClickListener.
 */
public class FaceFragment extends BaseFragment {
    private static final int COLUMNS = 4;
    /**
     * With the 16 emoji, pages start at 0 and 8, so there are two full pages; a count that is not
     * a multiple of eight leaves a short last page.
     */
    private static final int PAGE_SIZE = COLUMNS * 2;

    private OnEmojiClickListener listener;
    private EmojiIndicatorView mIndicator;
    private int mCurrentPage;

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and taps then do
        // nothing.
        if (context instanceof OnEmojiClickListener) {
            listener = (OnEmojiClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face, container, false);
        ViewPagerWidget pager = (ViewPagerWidget) view.findViewById(R.id.face_viewpager);
        mIndicator = (EmojiIndicatorView) view.findViewById(R.id.face_indicator);

        List<View> pages = new ArrayList<>();
        for (int start = 0; start < EmojiUtil.EmojiTextArray.length; start += PAGE_SIZE) {
            pages.add(createPage(start));
        }
        pager.setPages(pages);
        mIndicator.init(pages.size());
        mCurrentPage = 0;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // playBy gets the old and new positions, so mCurrentPage is updated only
                // afterwards.
                mIndicator.playBy(mCurrentPage, position);
                mCurrentPage = position;
            }
        });
        return view;
    }

    /**
     * A page of two rows, holding the emoji from index start on.
     */
    private View createPage(int start) {
        Context context = getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // Each row is 64 dp tall, converted to pixels with rounding.
        int size = EmojiUtil.dip2px(context, 64);
        LinearLayout row = null;
        for (int i = start; i < start + PAGE_SIZE && i < EmojiUtil.EmojiTextArray.length; i++) {
            // A row is opened at offsets 0 and 4 within the page, and the first pass always has
            // offset 0, so row is never null when used.
            if ((i - start) % COLUMNS == 0) {
                row = new LinearLayout(context);
                page.addView(row);
            }
            final Emoji emoji = new Emoji(EmojiUtil.EmojiTextArray[i], EmojiUtil.EmojiResArray[i]);
            ImageView image = new ImageView(context);
            image.setImageResource(emoji.getImageRes());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEmojiClick(emoji);
                }
            });
            // Width 0 with weight 1 splits the row evenly; a short last row has fewer cells, each
            // wider.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            row.addView(image, params);
        }
        return page;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity so taps after detach call nothing.
        listener = null;
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);

        void onEmojiDelete();
    }
}
