/*
 * Backs a grid with the caller's own list, stored by reference and read on every call, so after
 * the caller adds or removes images it must call notifyDataSetChanged for the grid to follow.
 */
package com.ralsadex.wearable.allinone.me.setting.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.util.ImageUtil;

import java.util.ArrayList;

/**
 * The feedback photos, followed by one "add" cell at position == size that opens the picker.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<FeedbackImage> mImageList;

    public ImageGridAdapter(Context context, ArrayList<FeedbackImage> imageList) {
        mContext = context;
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        // One extra cell for adding: 3 images give 4 cells, positions 0 to 2 showing photos and 3
        // the add cell; an empty list gives only the add cell.
        return mImageList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it, so callers get null at that position.
        return position < mImageList.size() ? mImageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_image, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.feedback_image_iv);
        View addView = convertView.findViewById(R.id.feedback_image_add_tv);
        // Both branches set the add label and the image, because a recycled convertView may last
        // have shown the other kind of cell.
        if (position < mImageList.size()) {
            addView.setVisibility(View.GONE);
            ImageUtil.getInstance().display(imageView, mImageList.get(position).getImagePath());
        } else {
            addView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(null);
        }
        return convertView;
    }
}
