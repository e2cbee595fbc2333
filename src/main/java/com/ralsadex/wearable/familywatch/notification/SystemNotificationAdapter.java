/*
 * Feeds a ListView in one of two modes chosen by layouType: a summary mode with one row per device
 * group and a detail mode with one row per notification. Each mode has its own item layout and
 * view holder; getCount, getItem and getView all branch on the same layouType test. The holder is
 * stored in the row's tag and bound again on every getView call. In detail mode the holder also
 * shows checkboxes and writes check state back into the notification entities when delete mode is
 * on.
 */
package com.ralsadex.wearable.familywatch.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.presenter.entity.notification.SystemNotificationEntity;
import com.ralsadex.wearable.presenter.entity.notification.SystemNotificationMapEntity;
import com.ralsadex.wearable.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemNotificationAdapter extends BaseAdapter {
    private List<SystemNotificationMapEntity> mSystemNotifiMapEntityList;
    private List<SystemNotificationEntity> mSystemNotifiEntityList;
    private LayoutInflater mInflater;
    /**
     * Must be set before the adapter is attached: 1 selects the device-group list and 2 selects
     * the notification list; other values read the notification list in getCount but bind no rows.
     */
    private int layouType = 0;
    private final Context mContext;
    private boolean isUnRead = false;
    /**
     * When true, every detail row's time label uses the highlighted colors instead of the plain
     * ones.
     */
    private boolean isFirstNotice = false;
    private int prevNotificationPage = 1;
    private int onSelectNotificationPage = 2;
    private boolean isDeleteMode = false;

    /**
     * Either list may be null as long as the chosen layout type never reads it; the summary mode
     * only reads lockEntityList.
     */
    public SystemNotificationAdapter(Context context, List<SystemNotificationMapEntity> lockEntityList, List<SystemNotificationEntity> infos) {

        this.mSystemNotifiMapEntityList = lockEntityList;
        this.mSystemNotifiEntityList = infos;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;

    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean showCheckBox) {
        this.isDeleteMode = showCheckBox;
    }

    public void setLayouType(int layouType) {
        this.layouType = layouType;
    }

    public void setUnRead(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }
    public void setFirstNotice(boolean isFirstNotice){
        this.isFirstNotice = isFirstNotice;
    }

    /**
     * Count and items come from whichever list matches layouType, so the list the mode does not
     * use is never touched.
     */
    @Override
    public int getCount() {
        if (layouType == prevNotificationPage) {
            return mSystemNotifiMapEntityList.size();
        } else {
            return mSystemNotifiEntityList.size();
        }

    }

    @Override
    public Object getItem(int i) {

        if (layouType == prevNotificationPage) {
            return mSystemNotifiMapEntityList.get(i);
        } else {
            return mSystemNotifiEntityList.get(i);
        }

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Builds a new row with its holder when nothing is recycled, and otherwise rebinds the
     * recycled row through the holder stored in its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View lcl_View;
        PrevNotifiViewHolder mViewHolder;
        onSelectNotifiViewHolder mSelectViewHolder;

        // New rows return straight from the branch, so the final return is reached only for
        // recycled rows.
        if (convertView == null) {
            if (layouType == prevNotificationPage) {
                mViewHolder = new PrevNotifiViewHolder();
                lcl_View = mInflater.inflate(R.layout.item_system_notification, null);
                lcl_View.setTag(mViewHolder);
                mViewHolder.initView(lcl_View);
                mViewHolder.initData(mSystemNotifiMapEntityList, position);
                return lcl_View;
            } else if (layouType == onSelectNotificationPage) {
                mSelectViewHolder = new onSelectNotifiViewHolder();
                lcl_View = mInflater.inflate(R.layout.item_system_notificatin_detail, null);
                lcl_View.setTag(mSelectViewHolder);
                mSelectViewHolder.initView(lcl_View);
                mSelectViewHolder.initData(mSystemNotifiEntityList, position);
                return lcl_View;
            }


        } else {

            // initView runs again on recycled rows, looking up the child views each time before
            // binding new data.
            if (layouType == prevNotificationPage) {
                lcl_View = convertView;
                mViewHolder = (PrevNotifiViewHolder) lcl_View.getTag();
                mViewHolder.initView(lcl_View);
                mViewHolder.initData(mSystemNotifiMapEntityList, position);
            } else if (layouType == onSelectNotificationPage) {

                lcl_View = convertView;
                mSelectViewHolder = (onSelectNotifiViewHolder) lcl_View.getTag();
                mSelectViewHolder.initView(lcl_View);
                mSelectViewHolder.initData(mSystemNotifiEntityList, position);

            }

        }

        return convertView;

    }

    /**
     * Binds one device-group row: title, preview text, unread badge and avatar.
     */
    class PrevNotifiViewHolder {
        private View mConvertView;
        private TextView contact_name;
        private TextView notifi_content;
        private TextView notifi_count;
        private ImageView contact_avatar;

        private void initView(View convertView) {
            this.mConvertView = convertView;
            contact_avatar = mConvertView.findViewById(R.id.system_notifi_avater);
            contact_name = mConvertView.findViewById(R.id.contact_name);
            notifi_content = mConvertView.findViewById(R.id.notifi_content);
            notifi_count = mConvertView.findViewById(R.id.notifi_number);
        }

        /**
         * Reads only the group's first entry for the preview and avatar, which the activity puts
         * newest first.
         */
        private void initData(List<SystemNotificationMapEntity> infos,
                              final int position) {
            contact_name.setText(infos.get(position).getKey());
            // When a row has no entries, the name is set and the rest of the row is cleared.
            if ((infos.get(position).getNotifiEntityList()) == null || (infos.get(position).getNotifiEntityList()).size() == 0) {
                notifi_content.setText("");
                notifi_count.setVisibility(View.INVISIBLE);
                ImageUtil.getInstance().displayCircle(contact_avatar, R.drawable.relationship_ic_other);
                return;
            }

            // Preview text comes from the first entry, the newest one in the order the activity
            // builds.
            notifi_content.setText(infos.get(position).getNotifiEntityList().get(0).getNotice_content());

            // A zero unread count hides the badge without removing its space; any other value is
            // shown as the badge number.
            if (infos.get(position).getNotice_count() == 0) {
                notifi_count.setVisibility(View.INVISIBLE);
            } else {
                notifi_count.setVisibility(View.VISIBLE);
                notifi_count.setText(String.valueOf(infos.get(position).getNotice_count()));
            }

            LogHelper.i("notice count :" + infos.get(position).getNotifiEntityList().size());
            LogHelper.i("unread notice count :" + infos.get(position).getNotice_count());

            // The avatar uses the first entry's profile path, with the default relationship
            // drawable as the fallback image.
            String profile = infos.get(position).getNotifiEntityList().get(0).getProfile_id();
            ImageUtil.getInstance().displayCircle(contact_avatar, profile, R.drawable.relationship_ic_other);

        }
    }


    /**
     * Binds one notification row: post time, content, avatar and an optional selection checkbox.
     */
    class onSelectNotifiViewHolder {
        private TextView notifi_post_time;
        private TextView notifi_content;
        private CheckBox mCheckBox;
        private ImageView contact_avatar;


        private View convertView;

        private void initView(View convertView) {
            this.convertView = convertView;

            contact_avatar = convertView.findViewById(R.id.system_notifi_avater);
            notifi_post_time = convertView.findViewById(R.id.notifi_post_time);
            notifi_content = convertView.findViewById(R.id.notifi_on_select_content);
            mCheckBox = convertView.findViewById(R.id.notice_select_rb);
        }

        /**
         * Every call re-applies all row state, so a recycled row never keeps another
         * notification's colors or check state.
         */
        private void initData(List<SystemNotificationEntity> infos,
                              final int position) {
            String timeFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
            // The post time is in seconds and is scaled to milliseconds; the L suffix keeps the
            // product in long arithmetic, so a value of 60 becomes 60000 ms.
            String postTime = sdf.format(new Date(infos.get(position).getPostTime() * 1000L));
            notifi_post_time.setText(postTime);  //10位时间戳*1000 转为时间！
            notifi_content.setText(infos.get(position).getNotice_content());
            String profile = infos.get(position).getProfile_id();
            ImageUtil.getInstance().displayCircle(contact_avatar, profile, R.drawable.relationship_ic_other);

            // The flag is adapter-wide, so all rows get the same time label colors.
            if(isFirstNotice){
                notifi_post_time.setTextColor(mContext.getResources().getColor(R.color.system_mark_title_text_color));
                notifi_post_time.setBackgroundColor(mContext.getResources().getColor(R.color.system_mark_title_bg));
            }else{
                notifi_post_time.setTextColor(mContext.getResources().getColor(R.color.black));
                notifi_post_time.setBackgroundColor(mContext.getResources().getColor(R.color.gray_dc));
            }

            // In delete mode the checkbox state is stored in the entity, so it survives row
            // recycling and can be read back later.
            if (isDeleteMode()) {
                mCheckBox.setVisibility(View.VISIBLE);

                // A click listener, not a change listener, so the setChecked call below restores
                // the stored state without writing it back.
                mCheckBox.setOnClickListener(view -> {
                    if (mCheckBox.isChecked() == true) {
                        infos.get(position).setCheck(true);
                    } else if (mCheckBox.isChecked() == false) {
                        infos.get(position).setCheck(false);
                    }
                });
                // Applied after the listener is set, restoring this entity's saved state on a
                // recycled row.
                mCheckBox.setChecked(infos.get(position).isCheck());
            } else {
                // Leaving delete mode clears the check flag on every notification each time a row
                // binds, so a later delete mode starts with nothing selected.
                for(SystemNotificationEntity entity : infos){
                    entity.setCheck(false);
                    mCheckBox.setChecked(false);
                }
                mCheckBox.setVisibility(View.GONE);
            }

        }
    }
}
