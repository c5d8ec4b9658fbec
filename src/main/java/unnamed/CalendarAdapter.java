/*
 * Grid adapter for one month of day cells. Positions before month.a() are hidden leading cells,
 * and positions from month.a() through month.a() + month.f - 1 show day numbers 1 to month.f.
 * getView inflates or reuses a TextView and fills in its label and content description. It then
 * picks one of four styles from itemStyles using calendarConstraints, the selections in
 * dateSelector and today's date. Rows are month.e cells wide, which drives the row helpers and the
 * item ids.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.Month;

import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {

  /**
   * Largest WEEK_OF_MONTH value a UTC calendar can report.
   */
  public static final int MAX_WEEKS =
      CalendarUtils.getUtcCalendar().getMaximum(Calendar.WEEK_OF_MONTH);

  public CalendarItemStyles itemStyles;
  public final Month month;
  public final DateSelector<?> dateSelector;
  public final CalendarConstraints calendarConstraints;

  public CalendarAdapter(
      Month month,
      DateSelector<?> dateSelector,
      CalendarConstraints calendarConstraints) {
    this.month = month;
    this.dateSelector = dateSelector;
    this.calendarConstraints = calendarConstraints;
  }

  /**
   * Styles are built on the first getView, because a Context is only at hand there; later calls
   * keep the existing styles.
   */
  public final void initStyles(Context context) {
    if (itemStyles == null) {
      itemStyles = new CalendarItemStyles(context);
    }
  }

  public int getFirstPositionInMonth() {
    return month.a();
  }

  public int getLastPositionInMonth() {
    return month.a() + month.f - 1;
  }

  public boolean isStartOfRow(int position) {
    // With month.e of 7, positions 0, 7 and 14 start rows, and 6, 13 and 20 end them.
    return position % month.e == 0;
  }

  public boolean isEndOfRow(int position) {
    return (position + 1) % month.e == 0;
  }

  @Override
  public int getCount() {
    // Counts the leading hidden cells plus the day cells; no trailing cells are added to fill out
    // the last row.
    return month.f + getFirstPositionInMonth();
  }

  @Override
  public Long getItem(int position) {
    // Returns null for leading cells, which lets getView stop before applying a style.
    if (position < month.a() || position > getLastPositionInMonth()) {
      return null;
    }
    // With month.a() of 3, position 5 maps to day 5 - 3 + 1 = 3.
    return month.a(getDayOfMonth(position));
  }

  @Override
  public long getItemId(int position) {
    // Ids are row indices, so every cell in a row shares one id.
    return position / month.e;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public TextView getView(int position, View convertView, ViewGroup parent) {
    initStyles(parent.getContext());
    TextView dayTextView = (TextView) convertView;

    if (convertView == null) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      dayTextView = (TextView) layoutInflater.inflate(LayoutResources.mtrl_calendar_day,
          parent, false);
    }

    // Position 3 with a first position of 3 gives dayNumber 0, which is shown as day 1.
    final int dayNumber = position - getFirstPositionInMonth();

    if (dayNumber >= 0 && dayNumber < month.f) {
      int day = dayNumber + 1;

      dayTextView.setTag(month);
      dayTextView.setText(String.valueOf(day));
      final long itemTimestamp = month.a(day);

      // The year is left out of the content description when month.d matches Month.d().d.
      if (month.d == Month.d().d) {
        dayTextView.setContentDescription(DateFormatter.formatMonthDay(itemTimestamp));
      } else {
        dayTextView.setContentDescription(DateFormatter.formatYearMonthDay(itemTimestamp));
      }
      dayTextView.setVisibility(View.VISIBLE);
      dayTextView.setEnabled(true);

    } else {
      dayTextView.setVisibility(View.GONE);
      dayTextView.setEnabled(false);
    }


    // Hidden cells end here without a style; day cells go on to styling.
    Long timestamp = getItem(position);
    if (timestamp == null) {
      return dayTextView;
    }

    // Enabled days get the selected style if any selection falls on the same start of day, and
    // return at once; otherwise they get today's style or the default one.
    if (calendarConstraints.a().f(timestamp)) {
      dayTextView.setEnabled(true);

      for (Long isSelected : dateSelector.z()) {
        if (CalendarUtils.startOfDay(timestamp) == CalendarUtils.startOfDay(isSelected)) {
          itemStyles.selectedStyle.apply(dayTextView);

          return dayTextView;
        }
      }

      
      // Compares exact milliseconds, so this matches only when getTodayCalendar and month.a give
      // the same instant.
      if (CalendarUtils.getTodayCalendar().getTimeInMillis() == timestamp) {
        itemStyles.todayStyle.apply(dayTextView);

      } else {
        itemStyles.defaultStyle.apply(dayTextView);
      }
    } else {
      // Days that fail the constraint check are disabled and drawn with the invalid style.
      dayTextView.setEnabled(false);
      itemStyles.invalidStyle.apply(dayTextView);
    }

    return dayTextView;
  }

  public int positionForDay(int day) {
    // Inverse of getDayOfMonth: day 1 sits at getFirstPositionInMonth().
    return getFirstPositionInMonth() + (day - 1);
  }

  public int getDayOfMonth(int position) {
    return position - month.a() + 1;
  }

  public boolean isPositionInMonth(int position) {
    return position >= getFirstPositionInMonth() && position <= getLastPositionInMonth();
  }
}
