/*
 * Shows a row of page-indicator dots and animates the move of the selected dot. init builds one
 * centred ImageView per page, each in its own square RelativeLayout cell, and keeps them in
 * mImageViews; setIndicatorCount and playBy both index into that list, so init must run first.
 * playBy shrinks the old dot, then, when the shrink ends, swaps the bitmaps and grows the new dot.
 * Two AnimatorSet fields are shared across calls, so a new call cancels a transition that is still
 * running.
 */
package com.ralsadex.wearable.familywatch.message.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ralsadex.wearable.familywatch.R;

import java.util.ArrayList;

public class EmojiIndicatorView extends LinearLayout {
    private ArrayList<ImageView> mImageViews;
    private Bitmap bmpSelect;
    private Bitmap bmpNormal;
    private Context mContext;
    /**
     * Side of each dot's square cell in pixels, taken from EmojiUtil.dip2px with 16.
     */
    private int mMaxLength;

    public EmojiIndicatorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(HORIZONTAL);
        mMaxLength = EmojiUtil.dip2px(mContext, 16);
        bmpSelect = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_select);
        bmpNormal = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_nomal);
    }

    public EmojiIndicatorView(final Context context) {
        this(context, null);
    }

    /**
     * Rebuilds the row from scratch: the old list and child views are dropped, so calling it again
     * with another length replaces all dots. Dot 0 starts selected and the rest normal; a length
     * of 0 leaves an empty row.
     */
    public void init(final int length) {
        mImageViews = new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < length; i++) {
            RelativeLayout rl = new RelativeLayout(mContext);
            LinearLayout.LayoutParams rel = new LinearLayout.LayoutParams(mMaxLength, mMaxLength);
            RelativeLayout.LayoutParams rel_img_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            rel_img_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView imageView = new ImageView(mContext);
            if (i == 0) {
                imageView.setImageBitmap(bmpSelect);
                rl.addView(imageView, rel_img_layoutParams);
            } else {
                imageView.setImageBitmap(bmpNormal);
                rl.addView(imageView, rel_img_layoutParams);
            }
            addView(rl, rel);
            mImageViews.add(imageView);
        }
    }

    /**
     * Hides the cells at index count and above and shows the rest, hiding both the ImageView and
     * its parent cell so a gone dot takes no room. Nothing changes before init or when count
     * exceeds the number of built dots; for example, with 5 dots a count of 3 shows dots 0 to 2
     * and hides 3 and 4.
     */
    public void setIndicatorCount(final int count) {
        if (null == mImageViews || count > mImageViews.size()) {
            return;
        }
        for (int i = 0; i < mImageViews.size(); i++) {
            if (i >= count) {
                mImageViews.get(i).setVisibility(View.GONE);
                ((View) mImageViews.get(i).getParent()).setVisibility(View.GONE);
            } else {
                mImageViews.get(i).setVisibility(View.VISIBLE);
                ((View) mImageViews.get(i).getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    private AnimatorSet mPlayByOutAnimatorSet;
    private AnimatorSet mPlayByInAnimatorSet;

    /**
     * start and next must be below the length given to init, since both index mImageViews.
     * Negative or equal indices fall back to dot 0 for both, so playBy(-1, 3) shrinks and regrows
     * dot 0 instead of moving to dot 3.
     */
    public void playBy(final int start, final int next) {
        boolean isEnd = false;
        int select_item = 0;
        int normal_item = 0;
        if ((start < 0) || (next < 0) || (next == start)) {
            select_item = 0;
            normal_item = 0;
        } else {
            select_item = next;
            normal_item = start;
        }
        if (normal_item < 0) {
            isEnd = true;
            select_item = 0;
            normal_item = 0;
        }
        final ImageView imageViewStrat = mImageViews.get(normal_item);
        final ImageView imageViewNext = mImageViews.get(select_item);
        ObjectAnimator out_animation_X = ObjectAnimator.ofFloat(imageViewStrat, "scaleX", 1, 0.25f);
        ObjectAnimator out_animation_Y = ObjectAnimator.ofFloat(imageViewStrat, "scaleY", 1, 0.25f);
        // Cancelling a set that is still running keeps an earlier, unfinished transition from
        // animating over this one.
        if (null != mPlayByOutAnimatorSet && mPlayByOutAnimatorSet.isRunning()) {
            mPlayByOutAnimatorSet.cancel();
            mPlayByOutAnimatorSet = null;
        }
        mPlayByOutAnimatorSet = new AnimatorSet();
        mPlayByOutAnimatorSet.play(out_animation_X).with(out_animation_Y);
        mPlayByOutAnimatorSet.setDuration(100);

        ObjectAnimator in_animation_X = ObjectAnimator.ofFloat(imageViewNext, "scaleX", 0.25f, 1);
        ObjectAnimator in_animation_Y = ObjectAnimator.ofFloat(imageViewNext, "scaleY", 0.25f, 1);
        if (null != mPlayByInAnimatorSet && mPlayByInAnimatorSet.isRunning()) {
            mPlayByInAnimatorSet.cancel();
            mPlayByInAnimatorSet = null;
        }
        mPlayByInAnimatorSet = new AnimatorSet();
        mPlayByInAnimatorSet.play(in_animation_X).with(in_animation_Y);
        mPlayByInAnimatorSet.setDuration(100);

        if (isEnd) {
            mPlayByInAnimatorSet.start();
            return;
        }

        // The bitmap swap waits until the shrink ends; the listener sits on the X animator alone,
        // which runs for the same 100 ms as the Y one. For playBy(2, 3), dot 2 shrinks to a
        // quarter, turns normal and grows back, then dot 3 turns selected and grows from a quarter
        // to full size.
        out_animation_X.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(final Animator arg0) {
            }

            @Override
            public void onAnimationEnd(final Animator arg0) {
                imageViewStrat.setImageBitmap(bmpNormal);
                // A single target value animates from the current 0.25 scale back to 1, so the old
                // dot returns to full size over the default duration.
                ObjectAnimator reset_out_animation_X = ObjectAnimator.ofFloat(imageViewStrat, "scaleX", 1);
                ObjectAnimator reset_out_animation_Y = ObjectAnimator.ofFloat(imageViewStrat, "scaleY", 1);
                AnimatorSet avatarDiseappearAnimatorSet = new AnimatorSet();
                avatarDiseappearAnimatorSet.play(reset_out_animation_X).with(reset_out_animation_Y);
                avatarDiseappearAnimatorSet.start();
                imageViewNext.setImageBitmap(bmpSelect);
                mPlayByInAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(final Animator arg0) {
            }
        });
        mPlayByOutAnimatorSet.start();
    }
}
