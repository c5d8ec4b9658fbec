/*
 * Feeds a RecyclerView of SimpleMonthView items, item p showing the model's start month plus p
 * months, and turns day taps into a range kept in the shared DataModel. Each tap updates
 * selectedRange, reports to the DatePickerController and redraws every month, since a range can
 * span several items. CalendarDay stores a local year, month and day and orders days by a packed
 * integer; DayRange holds the two ends while they are being picked.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.apartmentmerchantbase.widget.calendar.DatePickerController;
import com.tuya.apartment.apartmentmerchantbase.widget.calendar.DayPickerView;
import com.tuya.apartment.apartmentmerchantbase.widget.calendar.SimpleMonthView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The months of the day picker, one item each from the model's month on. A tap picks a day: in
 * single mode that day; else the first tap (or one not after the start) starts a range and the
 * next later tap ends it, unless an excluded day lies between.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> implements SimpleMonthView.OnDayClickListener {
    private final Context context;
    private final TypedArray styleAttrs;
    private final DatePickerController controller;
    private DayPickerView.DataModel dataModel;

    public MonthAdapter(Context context, TypedArray styleAttrs, DatePickerController controller, DayPickerView.DataModel dataModel) {
        this.context = context;
        this.styleAttrs = styleAttrs;
        this.controller = controller;
        this.dataModel = dataModel;
    }

    public void setDataModel(DayPickerView.DataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(context, styleAttrs);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(this);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        Calendar month = Calendar.getInstance();
        // Calendar.add carries overflow into the year, so month 10 with position 3 gives month 1
        // of the next year; setting day 1 keeps a short month from spilling over.
        month.set(dataModel.year, dataModel.month, 1);
        month.add(Calendar.MONTH, position);
        ((SimpleMonthView) holder.itemView).setMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH), dataModel);
    }

    @Override
    public int getItemCount() {
        // A null model means no items; setDataModel itself does not notify the adapter.
        return dataModel == null ? 0 : dataModel.monthCount;
    }

    @Override
    public void onDayClick(CalendarDay day) {
        DayRange<CalendarDay> range = dataModel.selectedRange;
        // A new range starts when single mode is on, nothing is started yet, a range is already
        // complete, or the tap is on or before the start; so a tap before the start moves the
        // start instead of making a reversed range.
        if (dataModel.singleMode || range.getStart() == null || range.getEnd() != null || day.compareDay(range.getStart()) <= 0) {
            range.setStart(day);
            range.setEnd(null);
            controller.onDayClicked(day);
        } else if (CalendarUtils.containsExcludedDay(range.getStart().getDate(), day.getDate(), dataModel.excludedDays)) {
            controller.onDateError(DatePickerController.DateRangeError.CONTAIN_INVALID);
            return;
        } else {
            range.setEnd(day);
            List<CalendarDay> days = new ArrayList<>();
            // Walks day by day from the start to the tapped day inclusive, so a start on the 3rd
            // and an end on the 5th reports three days.
            Calendar cursor = Calendar.getInstance();
            cursor.setTime(range.getStart().getDate());
            while (new CalendarDay(cursor).compareDay(day) <= 0) {
                days.add(new CalendarDay(cursor));
                cursor.add(Calendar.DAY_OF_MONTH, 1);
            }
            controller.onSelectionChanged(days);
        }
        notifyDataSetChanged();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(SimpleMonthView view) {
            super(view);
        }
    }

    /** One day (midnight of it, local time). */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
        public int year;
        public int month;
        public int day;

        public CalendarDay(long millis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            set(calendar);
        }

        public CalendarDay(Calendar calendar) {
            set(calendar);
        }

        private void set(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * clear() zeroes the time fields, so the Date is local midnight of the day.
         */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        /**
         * Packs a day as (year*12+month)*32+day; a day never exceeds 31, so the order is kept,
         * e.g. month 0 day 31 gives 31 and month 1 day 1 gives 33.
         */
        public int compareDay(CalendarDay other) {
            return Integer.compare((year * 12 + month) * 32 + day, (other.year * 12 + other.month) * 32 + other.day);
        }

        @Override
        public int compareTo(CalendarDay other) {
            return compareDay(other);
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode use the same packed value, so equal days also hash alike as map
            // keys.
            return o instanceof CalendarDay && compareDay((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            return (year * 12 + month) * 32 + day;
        }
    }

    /** A range of days; either end may be null while it is being picked. */
    public static class DayRange<T> implements Serializable {
        private T start;
        private T end;

        public DayRange(T start, T end) {
            this.start = start;
            this.end = end;
        }

        public T getStart() {
            return start;
        }

        public void setStart(T start) {
            this.start = start;
        }

        public T getEnd() {
            return end;
        }

        public void setEnd(T end) {
            this.end = end;
        }
    }
}
