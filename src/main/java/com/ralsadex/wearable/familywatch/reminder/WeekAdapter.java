/*
 * Supplies a list or grid with one square, centered TextView for each label in the given string
 * array, highlighting the positions listed in mWeek. notifyData replaces that list and asks the
 * container to redraw. Each tap on a cell is passed to the OnItemClickListener together with the
 * cell and its position. A position serves as both the item and its id.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;

import java.util.List;

public class WeekAdapter extends BaseAdapter {

    private android.content.Context mContext;
    /**
     * Labels in display order; the array length is the item count.
     */
    private String[] mWeekstr;
    /**
     * Positions of the selected days, or null until notifyData is called.
     */
    List<Integer> mWeek;
    /**
     * Width used to size the cells, each one eleventh of it.
     */
    int width;

    private OnItemClickListener mOnItemClickListener = null;

    public WeekAdapter(Context context, String weekstr[], int width) {
        mContext = context;
        mWeekstr = weekstr;
        this.width = width;
    }

    @Override
    public int getCount() {
        return mWeekstr.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands in for the item, since no other data object is kept.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null){
            tv = new TextView(mContext);
            // Cells are square, with each side one eleventh of width; width 440 gives 40 by 40
            // pixels, and because of integer division 445 gives 40 as well.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width / 11, width / 11);
            tv.setLayoutParams(layoutParams);
            tv.setText(mWeekstr[position]);
            tv.setGravity(Gravity.CENTER);
            // Every new cell starts gray, and a position found in mWeek is then switched to blue
            // with white text; with mWeek null, all cells stay gray.
            if(mWeek != null) {
                tv.setBackgroundResource(R.drawable.textview_round_gray);
                tv.setTextColor(mContext.getResources().getColor(R.color.edit_tint_grey));
                // highlight the selected days
                for (Integer week : mWeek){
                    // week is unboxed to int here, so the values are compared, not the Integer
                    // objects.
                    if (week == position){
                        tv.setBackgroundResource(R.drawable.textview_round_blue);
                        tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                }
            } else {
                tv.setBackgroundResource(R.drawable.textview_round_gray);
                tv.setTextColor(mContext.getResources().getColor(R.color.edit_tint_grey));
            }
        } else {
            tv = (TextView) convertView;
        }

        final TextView mTextView = tv;
        // The listener is set again on every call, so a reused cell reports its current position.
        // setOnItemClickListener must be called before any cell is tapped, because the click calls
        // the listener directly.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(mTextView, position);
            }
        });

        return tv;
    }

    public interface OnItemClickListener{
        void onItemClick(TextView tv, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy, and then asks for a redraw.
     */
    public void notifyData(List<Integer> week){
        mWeek = week;
        notifyDataSetChanged();
    }
}
