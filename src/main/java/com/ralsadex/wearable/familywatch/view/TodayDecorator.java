/*
 * Calendar decorator that picks out the current date and draws its label bold in colorPrimary.
 */
package com.ralsadex.wearable.familywatch.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.ralsadex.wearable.familywatch.R;

import org.threeten.bp.LocalDate;

/**
 * Shows today in bold, in the accent colour.
 */
public class TodayDecorator implements DayViewDecorator {

    private final Context context;

    public TodayDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // LocalDate.now() is read on every call, in the default time zone, so the match follows
        // the device clock rather than a date fixed at construction.
        return day.getDate().equals(LocalDate.now());
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Two spans are added to the day's text: first the weight, then the colour.
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)));
    }
}
