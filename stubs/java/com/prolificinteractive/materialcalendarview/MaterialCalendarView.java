// Stand-in for material-calendarview's MaterialCalendarView: a small month grid (Monday first) with arrows, one selected day and decorators.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    /** Title animation orientation; the stand-in changes the title without animation. */
    public static final int VERTICAL = 1;

    private final TextView leftArrow;
    private final TextView title;
    private final TextView rightArrow;
    private final TextView[] weekDayLabels = new TextView[7];
    private final LinearLayout[] weeks = new LinearLayout[6];
    private final TextView[] days = new TextView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private TitleFormatter titleFormatter;
    private OnDateSelectedListener onDateSelectedListener;
    /** First day of the shown month. */
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private CalendarDay selectedDate;
    private int selectionColor = 0xff808080;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = addRow();
        leftArrow = addCell(top, "<");
        title = addCell(top, "");
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        rightArrow = addCell(top, ">");
        leftArrow.setOnClickListener(v -> showMonth(month.minusMonths(1)));
        rightArrow.setOnClickListener(v -> showMonth(month.plusMonths(1)));
        LinearLayout labels = addRow();
        // The week always starts on Monday here; the library takes its first day of the week from
        // the default locale unless one is set.
        for (int i = 0; i < 7; i++) {
            weekDayLabels[i] = addCell(labels, DayOfWeek.of(i + 1).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        for (int w = 0; w < weeks.length; w++) {
            weeks[w] = addRow();
            for (int d = 0; d < 7; d++) {
                TextView day = addCell(weeks[w], "");
                day.setOnClickListener(v -> {
                    if (v.getTag() != null) {
                        select((CalendarDay) v.getTag());
                    }
                });
                days[w * 7 + d] = day;
            }
        }
        setTileHeightDp(40);
        update();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row, CharSequence text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
        update();
    }

    /** Labels from Monday to Sunday. */
    public void setWeekDayLabels(CharSequence[] labels) {
        for (int i = 0; i < weekDayLabels.length; i++) {
            weekDayLabels[i].setText(labels[i]);
        }
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        update();
    }

    /** Applies the decorators again after their state changed. */
    public void invalidateDecorators() {
        update();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        update();
    }

    public void setTileHeightDp(int height) {
        int pixels = Math.round(height * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getLayoutParams().height = pixels;
        }
        requestLayout();
    }

    public void setTitleAnimationOrientation(int orientation) {
        // The title changes at once; there is no animation to orient.
    }

    public void setLeftArrowVisibility(int visibility) {
        leftArrow.setVisibility(visibility);
    }

    public void setRightArrowVisibility(int visibility) {
        rightArrow.setVisibility(visibility);
    }

    /** Shows the month of the given day. */
    public void setCurrentDate(CalendarDay day) {
        showMonth(day.getDate().withDayOfMonth(1));
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        update();
    }

    public void setSelectedDate(LocalDate date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    private void select(CalendarDay day) {
        setSelectedDate(day);
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, day, true);
        }
    }

    private void showMonth(LocalDate firstDay) {
        month = firstDay;
        update();
    }

    /** Lays out the shown month: its days under their weekdays, decorated, the selected one marked. */
    private void update() {
        CalendarDay shown = CalendarDay.from(month);
        title.setText(titleFormatter != null ? titleFormatter.format(shown)
                : DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()).format(month));
        List<DayViewFacade> facades = new ArrayList<>();
        for (DayViewDecorator decorator : decorators) {
            DayViewFacade facade = new DayViewFacade();
            decorator.decorate(facade);
            facades.add(facade);
        }
        int offset = month.getDayOfWeek().getValue() - 1;
        int length = month.lengthOfMonth();
        for (int i = 0; i < days.length; i++) {
            TextView cell = days[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                continue;
            }
            CalendarDay day = CalendarDay.from(month.withDayOfMonth(dayOfMonth));
            SpannableString text = new SpannableString(String.valueOf(dayOfMonth));
            Drawable background = null;
            for (int d = 0; d < decorators.size(); d++) {
                if (decorators.get(d).shouldDecorate(day)) {
                    DayViewFacade facade = facades.get(d);
                    for (Object span : facade.spans) {
                        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (facade.background != null) {
                        background = facade.background;
                    }
                }
            }
            if (day.equals(selectedDate)) {
                // The selected day gets a plain rectangle of the selection color filling the cell;
                // the library draws its selection as a circle.
                background = new ColorDrawable(selectionColor);
            } else if (background != null && background.getConstantState() != null) {
                background = background.getConstantState().newDrawable();
            }
            cell.setText(text);
            cell.setTag(day);
            cell.setBackground(background);
        }
        for (int w = 0; w < weeks.length; w++) {
            // Weeks after the month's last day are hidden, so the height changes from month to
            // month; the library keeps all six week rows unless dynamic height is enabled.
            weeks[w].setVisibility(w * 7 < offset + length ? View.VISIBLE : View.GONE);
        }
    }
}
