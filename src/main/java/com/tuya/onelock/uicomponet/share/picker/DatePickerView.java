/*
 * Shows up to three linked wheels for year, month and day and reports the chosen date through
 * CallBack. setData parses the current date, builds a year, month and day tree with
 * DatePickerHelper, and shows the wheels the DateField asks for. It then fills years, months and
 * days in that order, because each later step reads the year wheel's position and the stored month
 * and day. When a wheel moves, onValueChange refills the wheels below it, reads all three numbers
 * back from the cached value arrays and reports them. The wheels exist only after initViews, which
 * setTyThemeID runs; the constructor taking just a Context never calls it, so the wheels stay null
 * until setTyThemeID is called.
 */
package com.tuya.onelock.uicomponet.share.picker;

import unnamed.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.widget.TYPicker;
import com.tuya.smart.widget.bean.TYPickerDateBean;
import com.tuya.smart.widget.bean.TYPickerDateDaysBean;
import com.tuya.smart.widget.bean.TYPickerDateListBean;
import com.tuya.smart.widget.bean.TYPickerDateMonthBean;
import com.tuya.smart.widget.bean.TYPickerDateYearBean;

import java.util.List;

import unnamed.R;
import unnamed.DateField;
import unnamed.DatePickerHelper;
import unnamed.ThemeIdResolver;

public class DatePickerView extends LinearLayout implements TYPicker.OnValueChangeListener {
    public interface CallBack {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * Set by setData. When null, wheel moves still update year, month and day, but nothing is
     * reported.
     */
    public CallBack callBack;

    /**
     * Visible rows per wheel. The default is 5, and the XML attribute can override it before the
     * wheels are built.
     */
    public int showItemCount = 5;
    public String tyThemeId;
    public TYPicker yearPicker, monthPicker, dayPicker;

    /**
     * The selected date as numbers. updateMonths and updateDays also use them as the values to
     * land on when they pick a wheel position.
     */
    public int year, month, day;
    /**
     * Value strings kept in step with each wheel's displayed names and indexed by wheel position;
     * onValueChange parses them back into numbers.
     */
    public String[] yearValues, monthValues, dayValues;

    /**
     * The full tree built in setData. updateMonths and updateDays read it, so they cannot run
     * before setData.
     */
    public TYPickerDateListBean yearList;
    /**
     * The date parts the caller asked for; clearLowerFields zeroes the rest before each report.
     */
    public DateField dateFields;

    public String getTyThemeID() {
        return tyThemeId;
    }

    /**
     * This setter and the other forwarding setters touch all three wheels, so initViews must have
     * run first.
     */
    public void setSelectLine(boolean isShowLine) {
        yearPicker.setSelectLine(isShowLine);
        monthPicker.setSelectLine(isShowLine);
        dayPicker.setSelectLine(isShowLine);
    }

    /**
     * Only the wheels change; the showItemCount field keeps its old value, so a later initViews
     * uses the old count.
     */
    public void setShowItemCount(int showItemCount) {
        yearPicker.setShowItemCount(showItemCount);
        monthPicker.setShowItemCount(showItemCount);
        dayPicker.setShowItemCount(showItemCount);
    }

    /**
     * The id is stored before initViews runs because initViews passes it to each wheel.
     */
    public void setTyThemeID(String themeId) {
        tyThemeId = themeId;
        initViews();
    }

    public void setWrapSelectorWheel(boolean isWrapSelectorWheel) {
        yearPicker.setWrapSelectorWheel(isWrapSelectorWheel);
        monthPicker.setWrapSelectorWheel(isWrapSelectorWheel);
        dayPicker.setWrapSelectorWheel(isWrapSelectorWheel);
    }

    public DatePickerView(@NonNull Context context) {
        super(context);
    }

    public DatePickerView(Context context, String themeId) {
        super(context);
        setTyThemeID(themeId);
    }

    /**
     * The attribute is read before setTyThemeID builds the wheels, so initViews sees the
     * configured row count.
     */
    public DatePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
        String themeId = ThemeIdResolver.resolve(context, attrs);
        setTyThemeID(themeId);
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        String themeId = ThemeIdResolver.resolve(context, attrs);
        setTyThemeID(themeId);
    }

    /**
     * Reads showItemCount from the DatePickerView styleable, defaulting to 5, then recycles the
     * TypedArray.
     */
    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerView, defStyleAttr, 0);
        showItemCount = typedArray.getInteger(R.styleable.DatePickerView_showItemCount, 5);
        typedArray.recycle();
    }

    /**
     * Inflates the three wheels, gives each the row count and theme id, and registers this view as
     * their listener so any wheel move reaches onValueChange. Selection lines start hidden.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.onelock_picker_date_view, this);
        yearPicker = findViewById(R.id.picker_year);
        monthPicker = findViewById(R.id.picker_month);
        dayPicker = findViewById(R.id.picker_day);
        yearPicker.setShowItemCount(showItemCount);
        yearPicker.setTyThemeID(tyThemeId);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setShowItemCount(showItemCount);
        monthPicker.setTyThemeID(tyThemeId);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setShowItemCount(showItemCount);
        dayPicker.setTyThemeID(tyThemeId);
        dayPicker.setOnValueChangedListener(this);
        setShowItemCount(showItemCount);
        setSelectLine(false);
    }

    /**
     * YEAR shows only the year wheel, MONTH adds the month wheel, and DAY shows all three. Any
     * other value, null included, leaves visibility as the layout set it.
     */
    private void setFields(DateField fields) {
        if (fields == DateField.YEAR) {
            yearPicker.setVisibility(View.VISIBLE);
            monthPicker.setVisibility(View.GONE);
            dayPicker.setVisibility(View.GONE);
        } else if (fields == DateField.MONTH) {
            yearPicker.setVisibility(View.VISIBLE);
            monthPicker.setVisibility(View.VISIBLE);
            dayPicker.setVisibility(View.GONE);
        } else if (fields == DateField.DAY) {
            yearPicker.setVisibility(View.VISIBLE);
            monthPicker.setVisibility(View.VISIBLE);
            dayPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the year wheel with positions 0 to size-1, sending names to the display array and
     * values to yearValues. The wheel starts on the entry whose value equals innerYear, or on
     * position 0 if none matches. For example, values 2023, 2024 and 2025 with innerYear 2024
     * select position 1. A value that is not an integer makes parseInt throw.
     */
    public final void updateYears(TYPickerDateListBean dateListBean, int innerYear) {
        if (dateListBean == null || dateListBean.yearList == null || dateListBean.yearList.size() < 0) {
            return;
        }
        yearPicker.setMinValue(0);
        if (dateListBean.yearList.size() > 0)
            yearPicker.setMaxValue(dateListBean.yearList.size() - 1);
        String[] yearArr = new String[dateListBean.yearList.size()];
        yearValues = new String[dateListBean.yearList.size()];
        int iYear = 0;
        for (int i = 0; i < dateListBean.yearList.size(); i++) {
            // A null entry is skipped and leaves null at that position in both arrays.
            if (dateListBean.yearList.get(i) == null) {
                continue;
            }
            yearArr[i] = dateListBean.yearList.get(i).yearName;
            yearValues[i] = dateListBean.yearList.get(i).yearValue;
            int y = Integer.parseInt(dateListBean.yearList.get(i).yearValue);
            if (y == innerYear) {
                iYear = i;
            }
        }
        yearPicker.setValue(iYear);
        yearPicker.setDisplayedValues(yearArr);
    }

    /**
     * Fills the month wheel from the year under the year wheel. With updateSelectValue true it
     * moves to the month matching the stored month field, or position 0 if none matches. With
     * false, as onValueChange passes, the wheel keeps its position index within the new list.
     */
    public final void updateMonths(boolean updateSelectValue) {
        // Returns early when the year wheel's position has no entry, for example position 3 when
        // only 3 years exist.
        if (yearList.yearList == null || yearList.yearList.size() <= yearPicker.getValue()) {
            return;
        }
        TYPickerDateYearBean yearBean = yearList.yearList.get(yearPicker.getValue());

        if (yearBean == null || yearBean.monthList == null || yearBean.monthList.size() < 0) {
            return;
        }
        monthPicker.setMinValue(0);
        if (yearBean.monthList.size() > 0)
            monthPicker.setMaxValue(yearBean.monthList.size() - 1);
        String[] monthArr = new String[yearBean.monthList.size()];
        monthValues = new String[yearBean.monthList.size()];
        int iMonth = 0;
        for (int i = 0; i < yearBean.monthList.size(); i++) {
            if (yearBean.monthList.get(i) == null) {
                continue;
            }
            monthArr[i] = yearBean.monthList.get(i).monthName;
            monthValues[i] = yearBean.monthList.get(i).monthValue;
            int m = Integer.parseInt(yearBean.monthList.get(i).monthValue);
            if (m == month) {
                iMonth = i;
            }
        }
        if (updateSelectValue)
            monthPicker.setValue(iMonth);
        monthPicker.setDisplayedValues(monthArr);
    }

    /**
     * Fills the day wheel for a month chosen in one of two ways. With updateSelectValue true the
     * month is found by the stored month field, compared as text so month 3 matches "3" but not
     * "03", falling back to the first month. With false it is the month under the month wheel. The
     * days are then filled, and the day position is chosen, the same way updateMonths does for
     * months.
     */
    public final void updateDays(boolean updateSelectValue) {
        if (yearList.yearList == null || yearList.yearList.size() <= yearPicker.getValue()) {
            return;
        }
        TYPickerDateYearBean yearBean = yearList.yearList.get(yearPicker.getValue());
        if (yearBean.monthList == null || yearBean.monthList.size() <= 0) {
            return;
        }
        TYPickerDateMonthBean monthBean = null;
        int iMonth = 0;
        for (int i = 0; i < yearBean.monthList.size(); i++) {
            TYPickerDateMonthBean lv2Bean = yearBean.monthList.get(i);
            if (updateSelectValue) {
                if (TextUtils.equals(lv2Bean.monthValue, String.valueOf(month))) {
                    iMonth = i;
                }
            }
        }

        if (updateSelectValue) {
            monthBean = yearBean.monthList.get(iMonth);
        } else {
            // Fall back to the last month when the previous selection is out of range
            if (yearBean.monthList.size() > monthPicker.getValue()) {
                monthBean = yearBean.monthList.get(monthPicker.getValue());
            } else {
                monthBean = yearBean.monthList.get(yearBean.monthList.size() - 1);
            }
        }
        if (monthBean == null || monthBean.daysList == null || monthBean.daysList.size() < 0) {
            return;
        }
        List<TYPickerDateDaysBean> daysBeans = monthBean.daysList;
        dayPicker.setMinValue(0);
        if (daysBeans.size() > 0)
            dayPicker.setMaxValue(daysBeans.size() - 1);
        String[] days = new String[daysBeans.size()];
        dayValues = new String[daysBeans.size()];
        int iDay = 0;
        for (int i = 0; i < daysBeans.size(); i++) {
            if (daysBeans.get(i) == null) {
                continue;
            }
            days[i] = daysBeans.get(i).dayName;
            dayValues[i] = daysBeans.get(i).dayValue;
            int d = Integer.parseInt(daysBeans.get(i).dayValue);
            if (d == day) {
                iDay = i;
            }
        }
        if (updateSelectValue) {
            dayPicker.setValue(iDay);
        }
        dayPicker.setDisplayedValues(days);
    }

    /**
     * Moving the year refills months and then days, moving the month refills days, and moving the
     * day needs no refill. All three values are then read from the cached arrays at each wheel's
     * position, so those arrays must be filled even for hidden wheels.
     */
    @Override
    public void onValueChange(TYPicker picker, int oldVal, int newVal) {
        if (yearPicker == picker) {
            updateMonths(false);
            updateDays(false);
        } else if (monthPicker == picker) {
            updateDays(false);
        }
        // For example, the year wheel at position 1 over values "2023" and "2024" gives year 2024.
        year = Integer.parseInt(yearValues[yearPicker.getValue()]);
        month = Integer.parseInt(monthValues[monthPicker.getValue()]);
        day = Integer.parseInt(dayValues[dayPicker.getValue()]);
        if (callBack != null) {
            clearLowerFields();
            callBack.onDateSelected(year, month, day);
        }
    }

    /**
     * Zeroes the parts below the requested field. With YEAR, year 2024, month 5, day 17 is
     * reported as 2024, 0, 0; with MONTH as 2024, 5, 0; with DAY all three are kept.
     */
    public final void clearLowerFields() {
        if (dateFields == DateField.YEAR) {
            month = 0;
            day = 0;
        } else if (dateFields == DateField.MONTH) {
            day = 0;
        }
    }

    /**
     * The parsed parts are read as year, month and day at indexes 0 to 2, each as an integer.
     * dateFields and yearList are set before the fill steps because those steps read them. The
     * callback fires once right away with the first date, so the caller has a value before any
     * wheel is touched.
     */
    public void setData(TYPickerDateBean dateBean, CallBack callBack) {
        this.callBack = callBack;
        this.dateFields = dateBean.fields;
        String[] currentDate = DatePickerHelper.parseDateParts(dateBean.currentDate, dateBean.startDate);
        year = Integer.parseInt(currentDate[0]);
        month = Integer.parseInt(currentDate[1]);
        day = Integer.parseInt(currentDate[2]);
        yearList = DatePickerHelper.buildPickerData(dateBean);
        setFields(dateBean.fields);
        // Years, then months, then days: each later step reads the year wheel position set by the
        // step before it.
        updateYears(yearList, year);
        updateMonths(true);
        updateDays(true);
        if (callBack != null) {
            clearLowerFields();
            callBack.onDateSelected(year, month, day);
        }
    }
}
