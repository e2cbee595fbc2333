/*
 * Feeds a list of fence entries into a swipe-menu RecyclerView, showing each fence's name, address
 * and on/off state. Each row's look depends on the admin flag given at construction: admins get an
 * on/off switch image, while others get an on/off text label beside a next arrow. Row taps go to
 * OnItemClickListener with the row position. Taps on the switch image go to OnClickOpenListener
 * with the position and the opposite of the fence's current active flag. The list is held by
 * reference; notifyData swaps in a new one and redraws every row.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.presenter.entity.device.FenceEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class SafeZoneListAdapter extends SwipeMenuAdapter<SafeZoneListAdapter.SafeZoneListViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * 点击事件监听
     */
    private OnItemClickListener mOnItemClickListener = null;
    private OnClickOpenListener mOnClickOpenListener = null;
    /**
     * The same list object the caller passed in, not a copy; it may be null, in which case
     * getItemCount reports zero rows.
     */
    private List<FenceEntity> mFenceList = new ArrayList<>();
    private boolean isAdmin;

    public SafeZoneListAdapter(Context context, List<FenceEntity> fenceList, boolean isAdmin) {
        mContext = context;
        mFenceList = fenceList;
        this.isAdmin = isAdmin;
        if(mFenceList==null){
            return;
        }

        inflater = LayoutInflater.from(mContext);

    }

    /**
     * Replaces the list reference and redraws all rows; passing the list the adapter already holds
     * just redraws it.
     */
    public void notifyData(List<FenceEntity> fenceList){
        mFenceList = new ArrayList<>();
        mFenceList = fenceList;
        this.notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes on the row layout's root
        // element are not applied.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_safezonelist, null);
    }

    @Override
    public SafeZoneListViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {

        return new SafeZoneListViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(SafeZoneListViewHolder viewHolder, final int position) {
        //添加点击事件
        if(mOnItemClickListener != null){
            // Attached only if a listener was set before this bind; the tap reports the position
            // this row was bound at.
            viewHolder.itemView.setOnClickListener(view -> {
                LogHelper.e("onClick: 111");
                mOnItemClickListener.onItemClick(position);
            });
        }

        // Each entry needs a non-null location, since its addr is read here.
        viewHolder.fenceName.setText(mFenceList.get(position).name);
        viewHolder.fenceAddress.setText(mFenceList.get(position).location.addr);

        if(isAdmin){
            viewHolder.switchButton.setVisibility(View.VISIBLE);
            viewHolder.tv_electronic_fence.setVisibility(View.GONE);
            if(mFenceList.get(position).active){
                viewHolder.switchButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.general_btn_on));
            }else {
                viewHolder.switchButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.general_btn_off));
            }
        }else {
            viewHolder.tv_electronic_fence.setVisibility(View.VISIBLE);
            viewHolder.switchButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.general_ic_next));
            if(mFenceList.get(position).active){
                viewHolder.tv_electronic_fence.setText(mContext.getString(R.string.on));
            }else {
                viewHolder.tv_electronic_fence.setText(mContext.getString(R.string.off));
            }
        }


        // Attached in both modes and reports the requested new state: an active fence sends false,
        // an inactive one sends true. The fragment's listener drops taps from non-admin users
        // through its isAdmin check.
        viewHolder.switchButton.setOnClickListener(view -> {
            //添加点击事件
            mOnClickOpenListener.onItemClick(position, !mFenceList.get(position).active);
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mFenceList != null) {
            // Zero when the list is null or empty, otherwise its size.
            count = mFenceList.size()!=0 ? mFenceList.size() : count;
        }
        return count;
    }

    /**
     * Looks up the four row views once per created row, so binding only sets their contents.
     */
    static class SafeZoneListViewHolder extends RecyclerView.ViewHolder {
        ImageView switchButton;
        TextView tv_electronic_fence;
        TextView fenceName, fenceAddress;

        public SafeZoneListViewHolder(View itemView) {
            super(itemView);

            switchButton = (ImageView) itemView.findViewById(R.id.electronic_fence_switch);
            tv_electronic_fence = (TextView)itemView.findViewById(R.id.tv_electronic_fence);
            fenceName = (TextView) itemView.findViewById(R.id.fence_name);
            fenceAddress = (TextView) itemView.findViewById(R.id.fence_address);
        }
    }

    /**
     * 自定义监听器(点击事件)
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * 自定义监听器(点击开启按钮监听)
     */
    public interface OnClickOpenListener{
        /**
         * isOpen is the state being asked for, not the fence's current state.
         */
        void onItemClick(int position, boolean isOpen);
    }

    /**
     * 设置item的监听事件的接口
     * @param onItemClickListener
     */
    public  void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 设置开启按钮的监听事件的接口
     * @param onClickOpenListener
     */
    public void setOnClickOpenListener(OnClickOpenListener onClickOpenListener){
        this.mOnClickOpenListener = onClickOpenListener;
    }
}
