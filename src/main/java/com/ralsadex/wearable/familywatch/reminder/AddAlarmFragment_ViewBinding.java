/*
 * Connects AddAlarmFragment's time picker and week grid fields to views in the inflated layout and
 * clears them again on unbind. The constructor fails if either view is missing or of the wrong
 * type.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class AddAlarmFragment_ViewBinding<T extends AddAlarmFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AddAlarmFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tp_time = Utils.findRequiredViewAsType(source, R.id.alarm_time_tp, "field 'tp_time'", TimePicker.class);
        target.mWeek = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_week_gv, "field 'mWeek'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tp_time = null;
        target.mWeek = null;

        this.target = null;
    }
}
