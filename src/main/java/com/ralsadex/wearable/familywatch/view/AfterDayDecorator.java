/*
 * Marks every calendar day later than today by adding a gray text colour span to it.
 */
package com.ralsadex.wearable.familywatch.view;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.LocalDate;

/**
 * Greys the calendar days after today.
 */
public class AfterDayDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Strictly after, so today keeps its colour; LocalDate.now uses the system default time
        // zone.
        return day.getDate().isAfter(LocalDate.now());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.GRAY));
    }
}
