/*
 * Supplies a grid with one square text cell per entry of the week label array. Cells whose index
 * appears in mWeek get a blue round background and all others a gray one, and a tap on a cell is
 * passed to the registered OnItemClickListener with that cell and its position.
 */
package com.ralsadex.wearable.familywatch.schooltime;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;

import java.util.List;

public class SchoolTimeWeekAdapter extends BaseAdapter {

  private String[] mWeekstr;
  private Context mContext;
  //是否有上课时间
  List<Integer> mWeek;
  /**
   * Each cell is width/11 pixels on a side; for example, a width of 1100 gives 100 by 100 cells.
   */
  int width;
  private OnItemClickListener mOnItemClickListener = null;
  public SchoolTimeWeekAdapter(Context context, String[] mWeekstring, int mWidth) {
    mContext = context;
    mWeekstr = mWeekstring;
    width=mWidth;
  }

  @Override
  public int getCount() {
    return mWeekstr.length;
  }

  @Override
  public Object getItem(int position) {
    // The item is the boxed position itself, not the label string.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    TextView mTextView;
    // Text, size, colour and background are set only when a cell is created; a recycled
    // convertView is returned with what it was given then.
    if (convertView == null) {
      mTextView = new TextView(mContext);
      mTextView.setLayoutParams(new AbsListView.LayoutParams(width/11,
          width/11));
      mTextView.setText(mWeekstr[position]);
      mTextView.setGravity(Gravity.CENTER);
      // Each cell starts gray and turns blue if any entry in mWeek equals its position; for
      // example, mWeek [1, 3] colours cells 1 and 3.
      if(mWeek!=null){
        mTextView.setBackgroundResource(R.drawable.textview_round_gray);
        for(Integer mWeekInt : mWeek){
          if(mWeekInt.intValue()==position){
            mTextView.setBackgroundResource(R.drawable.textview_round_blue);
          }
        }
      }else{
        mTextView.setBackgroundResource(R.drawable.textview_round_gray);
      }
      mTextView.setTextColor(mContext.getResources().getColor(R.color.edit_tint_grey));

    } else {
      mTextView = (TextView) convertView;
    }
    final TextView itemView = mTextView;
    // The listener is set on every call, so a recycled cell reports its current position; a
    // listener must be registered before any tap, since it is called without a null check.
    mTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mOnItemClickListener.onItemClick(itemView, position);
      }
    });
    return mTextView;
  }

  public interface OnItemClickListener {
    void onItemClick(TextView mTextView, int position);
  }

  public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
    this.mOnItemClickListener=mOnItemClickListener;
  }
}
