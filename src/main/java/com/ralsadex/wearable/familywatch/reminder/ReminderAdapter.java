package com.ralsadex.wearable.familywatch.reminder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.LanguageUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 提醒Adapter
 */
public class ReminderAdapter extends SwipeMenuAdapter<ReminderAdapter.ReminderListViewHolder> {

    private SettingsResponse.ReminderBean reminderBean;
    private Context mContext;
    private boolean isSwitch = true;
    private int mDate;
    private int rem;

    public ReminderAdapter(Context mContext, SettingsResponse.ReminderBean reminderBean, int mDate, int rem) {
        this.mContext = mContext;
        this.reminderBean = reminderBean;
        this.mDate = mDate;
        this.rem = rem;
        // Field initializers run before this body, so the lists already exist. School days become
        // 1..5, the weekend 0 and 6, and every day 0..6; getWeekday compares an alarm's days
        // against these sets.
        for (int i = 0; i < 5; i++) {
            SchoolTime.add(i + 1);
        }
        WeekTime.add(0);
        WeekTime.add(6);
        for (int i = 0; i < 7; i++) {
            EveryDay.add(i);
        }
        size();
    }

    /**
     * A null bean or a null list counts as zero rows, so getItemCount never throws on missing
     * data. size holds the sum of both counts.
     */
    private void size() {
        if (reminderBean == null) {
            size_alarms = 0;
            size_todos = 0;
            size = 0;
            return;
        }
        if (reminderBean.alarms == null) {
            size_alarms = 0;
        } else {
            size_alarms = reminderBean.alarms.size();
        }
        if (reminderBean.todo == null) {
            size_todos = 0;
        } else {
            size_todos = reminderBean.todo.size();
        }
        size = size_alarms + size_todos;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // The swipe adapter takes this content view and passes its wrapped result to
        // onCompatCreateViewHolder as realContentView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false);
    }

    /**
     * Replaces the data, date and mode, recounts the rows and redraws the whole list; call this
     * after any of the three change.
     */
    public void notifyData(SettingsResponse.ReminderBean reminderBean, int mDate, int rem) {
        this.reminderBean = reminderBean;
        this.mDate = mDate;
        this.rem = rem;
        size();
        notifyDataSetChanged();
    }

    @Override
    public ReminderListViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ReminderListViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final ReminderListViewHolder holder, final int position) {
        // 设置 item 点击
        if (mOnItemClickListener != null) {
            // The listener captures position as bound, so it reports the index from the last bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
        if (rem == 0) {
            holder.setVisibility(true);
            holder.item_reminder_icon.setBackgroundResource(R.drawable.reminder_school);
            holder.item_reminder_switch.setVisibility(View.VISIBLE);
            if (reminderBean.alarms.get(position).active) {
                // The tag records the current active state; the switch click handler below reads
                // it back.
                holder.item_reminder_switch.setTag(true);
                holder.item_reminder_switch.setBackgroundResource(R.drawable.general_btn_on);
            } else {
                holder.item_reminder_switch.setTag(false);
                holder.item_reminder_switch.setBackgroundResource(R.drawable.general_btn_off);
            }
            // alarm is seconds since midnight. For example, 27000 gives hour 7 and minute (27000 /
            // 60) % 60 = 30, which is shown as 07:30.
            int hour = reminderBean.alarms.get(position).alarm / 3600;
            int minute = (reminderBean.alarms.get(position).alarm / 60) % 60;
            calendar = Calendar.getInstance();
            dateFormat = DateFormat.getDateInstance(DateFormat.LONG, LanguageUtil.getLocale());
            dateFormat = new SimpleDateFormat("HH:mm", LanguageUtil.getLocale());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            String formattedDate = new SimpleDateFormat("HH:mm").format(calendar.getTime());   //设置格式
            holder.tv_alarm_time.setText(formattedDate);

            List<Integer> dayList = reminderBean.alarms.get(position).days;
            // Sorts the bean's own list in place, so the day names built below appear from Sunday
            // (0) to Saturday (6).
            Collections.sort(dayList);
            String week = getWeekday(dayList);
            holder.tv_alarm_date.setText(week);
        } else {
            long repeat = reminderBean.todo.get(position).repeat;
            int start = (int) DateUtils.getDateTimestampLong(DateUtils.getDateStr(reminderBean.todo.get(position).start));
            if (repeat == 0) {
                if (mDate == start) {
                    holder.setVisibility(true);
                } else {
                    holder.setVisibility(false);
                }
            } else if (repeat == 1) {
                if (mDate >= start) {
                    holder.setVisibility(true);
                } else {
                    holder.setVisibility(false);
                }
            } else if (repeat == 2) {
                if (DateUtils.getDateWeek(mDate) == DateUtils.getDateWeek(reminderBean.todo.get(position).start)
                        && mDate >= start) {
                    holder.setVisibility(true);
                } else {
                    holder.setVisibility(false);
                }
            } else if (repeat == 3) {
                if (DateUtils.getDay(mDate) == DateUtils.getDay(reminderBean.todo.get(position).start)
                        && mDate >= start) {
                    holder.setVisibility(true);
                } else {
                    holder.setVisibility(false);
                }
            }
            holder.item_reminder_icon.setBackgroundResource(R.drawable.reminder_homework);
            holder.item_reminder_switch.setVisibility(View.GONE);
            holder.tv_alarm_time.setText(reminderBean.todo.get(position).topic);
            // The second line joins the start as date and time with the end as time only.
            holder.tv_alarm_date.setText(DateUtils.getDateTimeStrFormat(Long.valueOf(reminderBean.todo.get(position).start)) + "-" + DateUtils.getTimeStrFormat(Long.valueOf(reminderBean.todo.get(position).end)));
        }
        if (mOnClickOpenListener != null) {
            // The listener gets the opposite of the stored state, so an active alarm reports
            // isOpen false. A switch without a Boolean tag is ignored.
            holder.item_reminder_switch.setOnClickListener(v -> {
                if (holder.item_reminder_switch.getTag() instanceof Boolean) {
                    if ((Boolean) holder.item_reminder_switch.getTag()) {
                        mOnClickOpenListener.onItemClick(position, false);
                    } else {
                        mOnClickOpenListener.onItemClick(position, true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (rem == 0) {
            return size_alarms;
        } else {
            return size_todos;
        }

    }

    /**
     * Holds the views of one item_reminder row, found once when the holder is created.
     */
    static class ReminderListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_reminder_rl;
        ImageView item_reminder_icon;
        ImageView item_reminder_switch;
        TextView tv_alarm_time, tv_alarm_date;

        public ReminderListViewHolder(View itemView) {
            super(itemView);
            item_reminder_rl = itemView.findViewById(R.id.item_reminder_rl);
            item_reminder_icon = itemView.findViewById(R.id.item_reminder_icon_iv);
            item_reminder_switch = itemView.findViewById(R.id.item_reminder_switch_iv);
            tv_alarm_time = itemView.findViewById(R.id.tv_alarm_time);
            tv_alarm_date = itemView.findViewById(R.id.tv_alarm_date);
        }

        public void setVisibility(boolean isShow) {
            // A GONE row alone still keeps its layout slot, so hiding also sets the size to 0x0.
            // Showing restores full width and wrapped height. The cast expects the holder to sit
            // in a RecyclerView.
            final RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isShow) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Set through setOnItemClickListener; rows bound while it is null get no click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnClickOpenListener(OnClickOpenListener mOnClickOpenListener) {
        this.mOnClickOpenListener = mOnClickOpenListener;
    }

    /**
     * Receives the alarm's position and the state it should switch to.
     */
    private OnClickOpenListener mOnClickOpenListener;

    public interface OnClickOpenListener {
        void onItemClick(int position, boolean isOpen);
    }

    /**
     * Set on every alarm bind; the time text is built with a new formatter rather than with these.
     */
    private Calendar calendar;
    private DateFormat dateFormat;
    // 上学日
    private List<Integer> SchoolTime = new ArrayList<>();
    // 周末
    private List<Integer> WeekTime = new ArrayList<>();
    // 每天
    private List<Integer> EveryDay = new ArrayList<>();
    /**
     * Recomputed by size() whenever the data changes.
     */
    private int size_alarms;
    private int size_todos;
    private int size;

    /**
     * 星期文字描述
     */
    private String getWeekday(List<Integer> dayList) {
        // An empty list means the alarm does not repeat. A match needs equal sizes and every day
        // in the named set, checked in order as school days, then weekend, then every day. Any
        // other mix lists day names, each with a leading space; for example [1, 3] gives the
        // Monday and Wednesday strings. Values outside 0..6 are skipped.
        String everyDay = "";
        if (dayList.size() == 0) {
            everyDay = mContext.getString(R.string.week_no_repeat);
        } else if (SchoolTime.size() == dayList.size() && SchoolTime.containsAll(dayList)) {
            everyDay = mContext.getString(R.string.week_school_day);
        } else if (WeekTime.size() == dayList.size() && WeekTime.containsAll(dayList)) {
            everyDay = mContext.getString(R.string.week_weekend);
        } else if (EveryDay.size() == dayList.size() && EveryDay.containsAll(dayList)) {
            everyDay = mContext.getString(R.string.week_everyday);
        } else {
            for (int day : dayList) {
                switch (day) {
                    case 0:
                        everyDay = everyDay + " " + mContext.getString(R.string.week_sunday);
                        break;
                    case 1:
                        everyDay = everyDay + " " + mContext.getString(R.string.week_monday);
                        break;
                    case 2:
                        everyDay = everyDay + " " + mContext.getString(R.string.week_tuesday);
                        break;
                    case 3:
                        everyDay = everyDay + " " + mContext.getString(R.string.week_wednesday);
                        break;
                    case 4:
                        everyDay = everyDay + " " + mContext.getString(R.string.week_thurday);
                        break;
                    case 5:
                        everyDay = everyDay + " " + mContext.getString(R.string.week_friday);
                        break;
                    case 6:
                        everyDay = everyDay + " " + mContext.getString(R.string.week_saturday);
                        break;
                    default:
                        break;
                }
            }
        }
        return everyDay;
    }
}
