/*
 * Binds each DeviceEntity of the given list to a row with the kid's portrait and nickname, and
 * shows a tick on the row whose device_id equals the selected id. Row clicks go to an optional
 * OnItemClickListener with the row's current position. The list is held by reference and replaced
 * through notifyData, which redraws every row.
 */
package com.ralsadex.wearable.familywatch.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.util.ImageUtil;

import java.util.List;

/**
 * The watches of the location page's drop-down: portrait and kid name, the selected watch ticked.
 */
public class OtherDeviceListAdapter extends RecyclerView.Adapter<OtherDeviceListAdapter.OtherDeviceViewHolder> {
    private Context mContext;
    private List<DeviceEntity> mDeviceList;
    /**
     * selectedItem only stores the id; the tick moves on the next bind, such as after notifyData.
     */
    private String mSelectedId;
    private OnItemClickListener mOnItemClickListener = null;

    public OtherDeviceListAdapter(Context context, List<DeviceEntity> deviceList) {
        mContext = context;
        mDeviceList = deviceList;
    }

    /** Ticks the watch with this device id. */
    public void selectedItem(String deviceId) {
        mSelectedId = deviceId;
    }

    public void notifyData(List<DeviceEntity> deviceList) {
        // The new list replaces the old one by reference; null is allowed and gives an empty list.
        mDeviceList = deviceList;
        notifyDataSetChanged();
    }

    @Override
    public OtherDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OtherDeviceViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_other_device, parent, false));
    }

    @Override
    public void onBindViewHolder(OtherDeviceViewHolder holder, int position) {
        DeviceEntity entity = mDeviceList.get(position);
        // An entry without a kid gets an empty name and the default portrait, so a recycled row
        // keeps nothing from its previous entry.
        if (entity.kid != null) {
            holder.name.setText(entity.kid.nickname);
            ImageUtil.getInstance().displayCircle(holder.portrait, entity.kid.profile_absolute_path,
                    R.drawable.default_portrait);
        } else {
            holder.name.setText("");
            ImageUtil.getInstance().displayCircle(holder.portrait, R.drawable.default_portrait);
        }
        // device_id must be non-null; a null selected id ticks no row, and INVISIBLE keeps the
        // tick's space so names stay aligned.
        holder.selected.setVisibility(entity.device_id.equals(mSelectedId) ? View.VISIBLE : View.INVISIBLE);
        // The listener is read at click time, so one set after binding still applies;
        // getAdapterPosition can be -1 when the row was removed before the click.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no items.
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    static class OtherDeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait, selected;
        TextView name;

        OtherDeviceViewHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.other_device_portrait_iv);
            name = (TextView) itemView.findViewById(R.id.other_device_name_tv);
            selected = (ImageView) itemView.findViewById(R.id.other_device_selected_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
