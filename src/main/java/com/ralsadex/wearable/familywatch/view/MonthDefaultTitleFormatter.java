package com.ralsadex.wearable.familywatch.view;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.ralsadex.wearable.util.LanguageUtil;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Titles the calendar with the month's name and year in the app's language, e.g. "March 2018".
 */
public class MonthDefaultTitleFormatter implements TitleFormatter {

    @Override
    public CharSequence format(CalendarDay day) {
        return DateTimeFormatter.ofPattern("MMMM yyyy", LanguageUtil.getLocale()).format(day.getDate());
    }
}
