/*
 * Shows an hour wheel and a minute wheel whose entries are built from a TYPickerTimeBean's start,
 * end, unit and field settings. setTime builds a TYPickerTimeListBean with one hour entry per hour
 * in range, each holding its own minute list. It then fills the hour wheel and the minute wheel
 * for the selected hour and reports the selection through Callback. When a wheel moves,
 * onValueChange rebuilds the minute wheel if the hour changed, re-reads both values and calls the
 * callback again. hourValues and minuteValues map wheel indexes back to numeric strings.
 */
package com.tuya.onelock.uicomponet.share.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.onelock.uicomponet.share.bean.TYPickerTimeBean;
import com.tuya.onelock.uicomponet.share.bean.TYPickerTimeHourBean;
import com.tuya.onelock.uicomponet.share.bean.TYPickerTimeListBean;
import com.tuya.onelock.uicomponet.share.bean.TYPickerTimeMinuteBean;
import com.tuya.smart.widget.TYPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.R;
import unnamed.ThemeIdResolver;
import unnamed.TimeField;

public class TimePickerView extends FrameLayout implements TYPicker.OnValueChangeListener {
    /**
     * Indexed like the hour wheel, holding each hour's bare numeric value (without hourUnit);
     * replaced on every updateHours call.
     */
    public String[] hourValues;
    /**
     * Indexed like the minute wheel for the currently selected hour; onValueChange reads it, so it
     * must be rebuilt whenever the hour changes.
     */
    public String[] minuteValues;
    public int selectedHour;
    public int selectedMinute;
    public Callback callback;
    /**
     * Last list built by setTime; null until the first setTime call, which also forces the
     * selection to be parsed from the bean.
     */
    public TYPickerTimeListBean timeListBean;
    public TYPicker hourPicker;
    public TYPicker minutePicker;

    public interface Callback {
        void onSelected(int hour, int minute);
    }

    public TimePickerView(Context context) {
        super(context);
        initView(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // One theme id is resolved here and applied to both wheels so they look alike.
        String id = ThemeIdResolver.resolve(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerView, 0, 0);
        // The visible row count comes from the DatePickerView styleable and defaults to 5 when the
        // attribute is absent or attrs is null.
        int showItemCount = typedArray.getInteger(R.styleable.DatePickerView_showItemCount, 5);
        typedArray.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.onelock_picker_time_view, this);
        hourPicker = view.findViewById(R.id.picker_hour);
        minutePicker = view.findViewById(R.id.picker_minute);
        hourPicker.setShowItemCount(showItemCount);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setTyThemeID(id);
        minutePicker.setShowItemCount(showItemCount);
        minutePicker.setTyThemeID(id);
        minutePicker.setOnValueChangedListener(this);

        setSelectLine(false);
    }

    public void setSelectLine(boolean selectLine) {
        hourPicker.setSelectLine(selectLine);
        minutePicker.setSelectLine(selectLine);
    }

    public void setShowItemCount(int showItemCount) {
        hourPicker.setShowItemCount(showItemCount);
        minutePicker.setShowItemCount(showItemCount);
    }

    public void setTime(TYPickerTimeBean timeBean, Callback selectedCallback) {
        this.callback = selectedCallback;
        // The selection is re-parsed on the first call or when currentTime is given. Later calls
        // without currentTime keep the previous hour and minute and only rebuild the lists.
        if (this.timeListBean == null || timeBean.currentTime != null) {
            String[] split = splitTime(timeBean.currentTime, timeBean.startTime);
            selectedHour = Integer.parseInt(split[0]);
            // In HOUR mode each hour has only the minute value "0", so the minute is forced to 0
            // whatever the string held.
            if (timeBean.timeFields == TimeField.HOUR) {
                selectedMinute = 0;
            } else {
                selectedMinute = Integer.parseInt(split[1]);
            }
        }

        timeListBean = buildTimeList(timeBean);
        updateHours(timeListBean, selectedHour);

        // Passing true moves the minute wheel to selectedMinute instead of keeping its old index.
        updateMinutes(true);
        if (callback != null) {
            callback.onSelected(selectedHour, selectedMinute);
        }
    }

    /**
     * Uses time when it is non-empty, else startTime, else "0" for both parts. The result is
     * whatever ":" splitting yields, so "08:30" gives ["08", "30"].
     */
    public final String[] splitTime(String time, String startTime) {
        String[] split = new String[2];
        if (!TextUtils.isEmpty(time)) {
            try {
                split = time.split(":");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    split = startTime.split(":");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                split[0] = "0";
                split[1] = "0";
            }
        }
        return split;
    }

    public final void updateHours(TYPickerTimeListBean data, int selectedHour) {
        if (data == null || data.hourList == null) {
            return;
        }

        // hour
        hourPicker.setMinValue(0);
        if (data.hourList.size() > 0) {
            hourPicker.setMaxValue(data.hourList.size() - 1);
        }

        int selectedHourIndex = 0;
        final String[] hourStrs = new String[data.hourList.size()];
        hourValues = new String[data.hourList.size()];
        for (int i = 0; i < data.hourList.size(); i++) {
            if (data.hourList.get(i) == null) {
                continue;
            }
            hourStrs[i] = data.hourList.get(i).hourName;
            hourValues[i] = data.hourList.get(i).hourValue;

            // If no hour matches, the index stays 0. For example, hours 8..10 with selectedHour 7
            // selects hour 8.
            if (Integer.parseInt(data.hourList.get(i).hourValue) == selectedHour) {
                selectedHourIndex = i;
            }
        }
        hourPicker.setValue(selectedHourIndex);
        hourPicker.setDisplayedValues(hourStrs);
        // Reads the value back from the wheel, so selectedHour becomes the hour actually shown,
        // even when it was snapped to the first entry.
        this.selectedHour = Integer.parseInt(hourValues[hourPicker.getValue()]);
    }

    public final void updateMinutes(boolean resetPosition) {
        // When the hour wheel points past the hour list, the minute is reset to 0 and the minute
        // wheel is left untouched.
        if (timeListBean.hourList == null || timeListBean.hourList.size() <= hourPicker.getValue()) {
            selectedMinute = 0;
            return;
        }

        TYPickerTimeHourBean hourBean = timeListBean.hourList.get(hourPicker.getValue());
        // An hour with no minutes returns early and leaves selectedMinute and minuteValues as they
        // were.
        if (hourBean == null || hourBean.minuteList == null || hourBean.minuteList.size() <= 0) {
            return;
        }
        int selectedHourIndex = 0;

        minutePicker.setMinValue(0);
        if (hourBean.minuteList.size() > 0) {
            minutePicker.setMaxValue(hourBean.minuteList.size() - 1);
        }

        final String[] minuteStrs = new String[hourBean.minuteList.size()];
        minuteValues = new String[hourBean.minuteList.size()];
        for (int i = 0; i < hourBean.minuteList.size(); i++) {
            if (hourBean.minuteList.get(i) == null) {
                continue;
            }
            minuteStrs[i] = hourBean.minuteList.get(i).minuteName;
            minuteValues[i] = hourBean.minuteList.get(i).minuteVale;

            if (Integer.parseInt(hourBean.minuteList.get(i).minuteVale) == selectedMinute) {
                selectedHourIndex = i;
            }
        }

        // With false (an hour change), the wheel keeps its index, so the same position can mean
        // another minute. Under range 8:30–10:15, index 5 is minute 35 for hour 8 but minute 5 for
        // hour 9.
        if (resetPosition) {
            minutePicker.setValue(selectedHourIndex);
        }
        minutePicker.setDisplayedValues(minuteStrs);
        // selectedMinute is taken from the wheel position, not from the earlier selectedMinute.
        selectedMinute = Integer.parseInt(minuteValues[minutePicker.getValue()]);
    }

    @Override
    public void onValueChange(TYPicker picker, int oldVal, int newVal) {
        // The minute wheel must be rebuilt for the new hour before minuteValues is read below, or
        // the index would be looked up in the previous hour's list.
        if (hourPicker == picker) {
            updateMinutes(false);
        }

        selectedHour = Integer.parseInt(hourValues[hourPicker.getValue()]);
        selectedMinute = Integer.parseInt(minuteValues[minutePicker.getValue()]);

        if (callback != null) {
            callback.onSelected(selectedHour, selectedMinute);
        }
    }

    public final TYPickerTimeListBean buildTimeList(TYPickerTimeBean timeBean) {
        if (timeBean == null) {
            return null;
        }

        // The default range is 0:00–23:59, used unless both startTime and endTime are non-empty.
        int startHour = 0;
        int startMinute = 0;
        int endHour = 23;
        int endMinute = 59;

        if (!TextUtils.isEmpty(timeBean.startTime) && !TextUtils.isEmpty(timeBean.endTime)) {
            try {
                String[] startTime = timeBean.startTime.split(":");
                startHour = Integer.parseInt(startTime[0]);
                startMinute = Integer.parseInt(startTime[1]);

                String[] endTime = timeBean.endTime.split(":");
                int parsedEndHour = Integer.parseInt(endTime[0]);
                endMinute = Integer.parseInt(endTime[1]);
                endHour = parsedEndHour;
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the start falls back to 0:00. endHour is assigned only after
                // both end parts parse, so the end is either fully parsed or still 23:59.
                startMinute = 0;
                startHour = 0;
            }
        }

        // One entry per hour inclusive. For example, 8:30–10:15 gives ["8", "9", "10"].
        String[] hours = new String[endHour - startHour + 1];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.valueOf(startHour + i);
        }

        List<TYPickerTimeHourBean> hourBeanList = new ArrayList<>();
        for (int i = 0; i < hours.length; i++) {
            TYPickerTimeHourBean hourBean = new TYPickerTimeHourBean();

            // hourUnit is appended only to the displayed name; hourValue stays a bare number so it
            // can be parsed back.
            if (TextUtils.isEmpty(timeBean.hourUnit)) {
                hourBean.hourName = hours[i];
            } else {
                hourBean.hourName = hours[i] + timeBean.hourUnit;
            }
            hourBean.hourValue = hours[i];

            String[] minutes;
            List<TYPickerTimeMinuteBean> minuteBeanList = new ArrayList<>();

            if (timeBean.timeFields == TimeField.HOUR) {
                TYPickerTimeMinuteBean minuteBean = new TYPickerTimeMinuteBean();
                minuteBean.minuteName = "00";
                minuteBean.minuteVale = "0";
                minuteBeanList.add(minuteBean);
            } else {
                // A single hour gets the minutes from its start minute to its end minute.
                if (hours.length <= 1 && startMinute <= endMinute) {
                    minutes = Arrays.copyOf(getMinuteRange(startMinute), endMinute - startMinute + 1);
                } else if (i == 0) {
                    minutes = getMinuteRange(startMinute);
                } else if (i == hours.length - 1) {
                    minutes = getValueRange(endMinute);
                } else {
                    minutes = getMinuteList();
                }

                for (String min : minutes) {
                    TYPickerTimeMinuteBean minuteBean = new TYPickerTimeMinuteBean();
                    minuteBean.minuteName = min;
                    minuteBean.minuteVale = min;
                    minuteBeanList.add(minuteBean);
                }
            }
            hourBean.minuteList = minuteBeanList;

            hourBeanList.add(hourBean);
        }

        TYPickerTimeListBean timeListBean = new TYPickerTimeListBean();
        timeListBean.hourList = hourBeanList;
        return timeListBean;
    }

    /**
     * Returns "0" through cindex, cindex + 1 entries; used for the last hour so it stops at the
     * end minute.
     */
    public static String[] getValueRange(int cindex) {
        String[] strings = new String[cindex + 1];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(i);
        }
        return strings;
    }

    /**
     * Returns startMinute through 59, 60 - startMinute entries.
     */
    public static String[] getMinuteRange(int startMinute) {
        String[] strings = new String[60 - startMinute];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(i + startMinute);
        }
        return strings;
    }

    public static String[] getMinuteList() {
        String[] strings = new String[60];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(i);
        }
        return strings;
    }

}
