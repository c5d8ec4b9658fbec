/*
 * Builds a month grid by hand. setMonth clears the view, adds a year-month title, then walks the
 * days with a Calendar, creating weekly LinearLayouts of seven equal-weight cells. Each day cell
 * is enabled or not from the DataModel's allowPast and excludedDays, coloured when isPicked finds
 * it in the selected range, and wired to the OnDayClickListener. The listener field is read at
 * click time, so it can be set before or after setMonth.
 */
package com.tuya.apartment.apartmentmerchantbase.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.MonthAdapter;
import unnamed.R;

/**
 * One month of the day picker: its title and a row of seven cells per week. Past days (unless
 * allowed) and excluded days cannot be tapped; the picked days are coloured.
 */
public class SimpleMonthView extends LinearLayout {
    private final int selectedColor;
    private OnDayClickListener listener;

    public SimpleMonthView(Context context, TypedArray styleAttrs) {
        super(context);
        setOrientation(VERTICAL);
        // Without style attributes the picked-day colour falls back to blue.
        selectedColor = styleAttrs == null ? Color.BLUE
                : styleAttrs.getColor(R.styleable.DayPickerView_dpvSelectedDayColor, Color.BLUE);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public void setMonth(int year, int month, DayPickerView.DataModel model) {
        removeAllViews();
        TextView title = new TextView(getContext());
        // month is zero-based as in Calendar, hence the + 1 in the title.
        title.setText(String.format("%d-%02d", year, month + 1));
        title.setGravity(Gravity.CENTER);
        addView(title);
        Calendar cursor = Calendar.getInstance();
        // clear() zeroes the time fields, so the cursor stands on midnight of each day it is set
        // to.
        cursor.clear();
        cursor.set(year, month, 1);
        MonthAdapter.CalendarDay today = new MonthAdapter.CalendarDay(System.currentTimeMillis());
        LinearLayout week = null;
        // Calendar.SUNDAY is 1, so weeks start on Sunday and blanks counts the empty leading
        // cells; a month starting on Wednesday (4) gets 3 blanks, and with 31 days its 34 cells
        // fill five rows.
        int blanks = cursor.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int cell = 0; cell < blanks + cursor.getActualMaximum(Calendar.DAY_OF_MONTH); cell++) {
            // A new row starts every seventh cell, including the first, so week is never null when
            // a cell is added.
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                addView(week);
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            week.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Leading blanks keep their cell for alignment but get no text, tag or listener.
            if (cell < blanks) {
                continue;
            }
            cursor.set(Calendar.DAY_OF_MONTH, cell - blanks + 1);
            final MonthAdapter.CalendarDay day = new MonthAdapter.CalendarDay(cursor);
            text.setText(String.valueOf(day.day));
            text.setTag(day);
            boolean enabled = (model.allowPast || day.compareDay(today) >= 0)
                    && (model.excludedDays == null || !model.excludedDays.contains(day));
            text.setEnabled(enabled);
            text.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
            // The picked colours are applied after the enabled colours, so a picked day shows
            // white on selectedColor even when disabled.
            if (isPicked(day, model.selectedRange)) {
                text.setBackgroundColor(selectedColor);
                text.setTextColor(Color.WHITE);
            }
            if (enabled) {
                text.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDayClick(day);
                    }
                });
            }
        }
    }

    private static boolean isPicked(MonthAdapter.CalendarDay day, MonthAdapter.DayRange<MonthAdapter.CalendarDay> range) {
        if (range == null || range.getStart() == null) {
            return false;
        }
        // With only a start picked, just that day counts; with both ends set, the range is
        // inclusive.
        if (range.getEnd() == null) {
            return day.equals(range.getStart());
        }
        return day.compareDay(range.getStart()) >= 0 && day.compareDay(range.getEnd()) <= 0;
    }

    public interface OnDayClickListener {
        void onDayClick(MonthAdapter.CalendarDay day);
    }
}
