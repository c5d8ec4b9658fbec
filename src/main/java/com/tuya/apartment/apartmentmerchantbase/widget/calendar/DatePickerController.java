/*
 * Callbacks that a DayPickerView passes to its MonthAdapter: a tapped day, a changed list of
 * selected days, and a kind of date-range error.
 */
package com.tuya.apartment.apartmentmerchantbase.widget.calendar;

import java.util.List;

import unnamed.MonthAdapter;

public interface DatePickerController {
    void onDayClicked(MonthAdapter.CalendarDay day);

    void onSelectionChanged(List<MonthAdapter.CalendarDay> selectedDays);

    void onDateError(DateRangeError errorType);


    enum DateRangeError {
        CONTAIN_NO_SELECTED,
        CONTAIN_INVALID,
        NO_REACH_LEAST_DAYS,
        NO_REACH_MOST_DAYS,
        END_MT_START,
    }
}
