/*
 * Connects TimeZoneFragment's view fields and its click handler to the inflated layout, and later
 * undoes that link. The constructor looks up each required view by id, casts it and stores it in
 * the fragment's fields. The three toggles also get a click listener that forwards to
 * viewsOnClick. unbind clears those fields and listeners and can succeed only once per instance.
 */
package com.ralsadex.wearable.familywatch.timezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class TimeZoneFragment_ViewBinding<T extends TimeZoneFragment> implements Unbinder
{
    /**
     * Held until unbind runs. Null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * The toggle views are kept so that unbind can remove the listeners set on them.
     */
    private View hoursFormatToggleView;
    private View timeAutoToggleView;
    private View summerTimeToggleView;

    @UiThread
    public TimeZoneFragment_ViewBinding(final T target, View source)
    {
        this.target = target;
        View view;
        // findRequiredView throws an exception that includes this description if the id is absent
        // from the layout, so binding stops at the first missing view.
        view = Utils.findRequiredView(source, R.id.time_zone_hours_format_toggle, "field 'mHoursFormatToggle' and method 'viewsOnClick'");
        target.mHoursFormatToggle = Utils.castView(view, R.id.time_zone_hours_format_toggle, "field 'mHoursFormatToggle'", ToggleButton.class);
        hoursFormatToggleView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the main thread
        // re-enables it after the first, so a fast double tap reaches viewsOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.time_zone_time_auto_toggle, "field 'mTimeAutoToggle' and method 'viewsOnClick'");
        target.mTimeAutoToggle = Utils.castView(view, R.id.time_zone_time_auto_toggle, "field 'mTimeAutoToggle'", ToggleButton.class);
        timeAutoToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });

        // These three views only need the lookup and cast and get no click binding here. The
        // fragment sets the row layout's listener itself.
        target.mTimeZoneTv = Utils.findRequiredViewAsType(source, R.id.time_zone_time_name_tv, "field 'mTimeZoneTv'", TextView.class);
        target.mTimeZoneSelectiv = Utils.findRequiredViewAsType(source, R.id.time_zone_time_selection_iv, "field 'mTimeZoneSelectiv'", ImageView.class);
        target.mTimeSelectionLayout = Utils.findRequiredViewAsType(source, R.id.time_zone_relayout, "field 'mTimeSelectionLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.time_zone_summer_time_toggle, "field 'mSummerTimeToggle' and method 'viewsOnClick'");
        target.mSummerTimeToggle = Utils.castView(view, R.id.time_zone_summer_time_toggle, "field 'mSummerTimeToggle'", ToggleButton.class);
        summerTimeToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.viewsOnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind call throws here instead of failing later on null views.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields lets the fragment's views be freed after onDestroyView.
        target.mHoursFormatToggle = null;
        target.mTimeAutoToggle = null;
        target.mTimeZoneTv = null;
        target.mTimeZoneSelectiv = null;
        target.mTimeSelectionLayout = null;
        target.mSummerTimeToggle = null;

        hoursFormatToggleView.setOnClickListener(null);
        hoursFormatToggleView = null;
        timeAutoToggleView.setOnClickListener(null);
        timeAutoToggleView = null;
        summerTimeToggleView.setOnClickListener(null);
        summerTimeToggleView = null;

        this.target = null;
    }
}
