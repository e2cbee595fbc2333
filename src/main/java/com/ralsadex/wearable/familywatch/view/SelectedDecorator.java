package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;
import com.ralsadex.wearable.util.DateUtils;

/**
 * Marks the calendar days that have a to-do, by the rule the reminder list shows them with:
 * repeat 0 on its start day, 1 every day from it, 2 on its weekday and 3 on its day of the month
 * from it. A null bean marks nothing.
 */
public class SelectedDecorator implements DayViewDecorator {

    private SettingsResponse.ReminderBean bean;
    private final Context context;

    public SelectedDecorator(SettingsResponse.ReminderBean bean, Context context) {
        this.bean = bean;
        this.context = context;
    }

    public void setBean(SettingsResponse.ReminderBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if (bean == null || bean.todo == null) {
            return false;
        }
        long date = DateUtils.getDateTimestampLong(day.getMonth() + "-" + day.getDay() + "-" + day.getYear());
        for (SettingsResponse.ReminderBean.TodoBean todo : bean.todo) {
            long start = DateUtils.getDateTimestampLong(DateUtils.getDateStr(todo.start));
            if (todo.repeat == 0 && date == start
                    || todo.repeat == 1 && date >= start
                    || todo.repeat == 2 && date >= start && DateUtils.getDateWeek(date) == DateUtils.getDateWeek(todo.start)
                    || todo.repeat == 3 && date >= start && DateUtils.getDay(date) == DateUtils.getDay(todo.start)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.function_background)));
    }
}
