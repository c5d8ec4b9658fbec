/*
 * Combines a date picker and a time picker into one date-and-time chooser. setData turns the
 * millisecond bean into a date bean of "yyyy-MM-dd" strings and an "HH:mm" time bean, then feeds
 * the date picker with this view as its callback. Each date the date picker reports, including the
 * one it sends at once from setData, is stored and used to limit the time picker's range to that
 * day within the allowed start and end. Each time selection is then reported together with the
 * last stored date.
 */
package com.tuya.onelock.uicomponet.share.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.onelock.uicomponet.share.bean.TYPickerDateTimeBean;
import com.tuya.onelock.uicomponet.share.bean.TYPickerTimeBean;
import com.tuya.smart.widget.bean.TYPickerDateBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.R;


public class DateTimePickerView extends FrameLayout implements DatePickerView.CallBack, TimePickerView.Callback {
    public interface CallBack {
        void onDateTimeSelected(int year, int month, int day, int hour, int minute);
    }

    public int year, month, day;
    public int hour, minute;
    /**
     * Bounds of the whole range in epoch milliseconds. They stay 0 unless setData got both a start
     * and an end, and both being 0 means no clamping.
     */
    public long startMillis;
    public long endMillis;
    /**
     * Both formats use the default locale and time zone, so the day boundaries in onDateSelected
     * fall at local midnight.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Reused across selections. Its currentTime is set by setData and passed only to the first
     * setTime call after it.
     */
    public TYPickerTimeBean timeBean = new TYPickerTimeBean();
    public DatePickerView datePicker;
    public TimePickerView timePicker;
    public CallBack callBack;

    public DateTimePickerView(@NonNull Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public DateTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public DateTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public DateTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The row count comes from the DatePickerView styleable (default 5) and goes to both child
     * pickers. The layout must contain the picker_date and picker_time views.
     */
    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.onelock_picker_date_time_view, this);
        datePicker = findViewById(R.id.picker_date);
        timePicker = findViewById(R.id.picker_time);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerView, defStyleAttr, defStyleRes);
        int showItemCount = typedArray.getInteger(R.styleable.DatePickerView_showItemCount, 5);
        typedArray.recycle();
        datePicker.setShowItemCount(showItemCount);
        timePicker.setShowItemCount(showItemCount);
    }

    public void setSelectLine(boolean isShowLine) {
        datePicker.setSelectLine(isShowLine);
        timePicker.setSelectLine(isShowLine);
    }

    public void setShowItemCount(int showItemCount) {
        datePicker.setShowItemCount(showItemCount);
        timePicker.setShowItemCount(showItemCount);
    }

    /**
     * A null bean stores the callback and returns without touching the pickers. Start and end are
     * taken only as a pair; with just one of them the stored bounds keep their earlier values.
     */
    public void setData(TYPickerDateTimeBean dateTimeBean, CallBack callBack) {
        this.callBack = callBack;
        if (dateTimeBean == null) {
            return;
        }
        TYPickerDateBean dateBean = new TYPickerDateBean();
        dateBean.fields = dateTimeBean.dateFields;
        dateBean.yearUnit = dateTimeBean.yearUnit;
        dateBean.monthUnit = dateTimeBean.monthUnit;
        dateBean.dayUnit = dateTimeBean.dayUnit;
        if (dateTimeBean.currentTime != null) {
            // DateFormat formats a Long as milliseconds since the epoch.
            dateBean.currentDate = dateFormat.format(dateTimeBean.currentTime);
        }
        if (dateTimeBean.startTime != null && dateTimeBean.endTime != null) {
            startMillis = dateTimeBean.startTime;
            endMillis = dateTimeBean.endTime;
            dateBean.startDate = dateFormat.format(dateTimeBean.startTime);
            dateBean.endDate = dateFormat.format(dateTimeBean.endTime);
        }

        if (dateTimeBean.currentTime != null)
            timeBean.currentTime = timeFormat.format(dateTimeBean.currentTime);
        timeBean.timeFields = dateTimeBean.timeFields;
        timeBean.hourUnit = dateTimeBean.hourUnit;

        // The date picker reports its first date right away, which runs onDateSelected and so sets
        // up the time picker within this call.
        datePicker.setData(dateBean, this);
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        try {
            // The date is rebuilt as unpadded text such as 2024-5-7, which the "yyyy-MM-dd" parser
            // still accepts.
            Date date = dateFormat.parse(String.format(Locale.getDefault(), "%d-%d-%d", year, month, day));
            if (date != null) {
                long startAt = date.getTime();
                // The last second of the day: midnight plus 86,400,000 ms minus 1,000 ms gives
                // 23:59:59.
                long endAt = startAt + TimeUnit.DAYS.toMillis(1) - TimeUnit.SECONDS.toMillis(1);
                // Limit the selectable time range of the chosen day to the allowed start/end
                boolean bounded = startMillis != 0 || endMillis != 0;
                // Each end of the day is clamped into the allowed range. For example, if the range
                // starts at 08:30 on the chosen day, midnight is raised to 08:30 and the time
                // picker starts at "08:30"; on later days the start stays "00:00".
                timeBean.startTime = timeFormat.format(bounded ? Math.min(Math.max(startAt, startMillis), endMillis) : startAt);
                timeBean.endTime = timeFormat.format(bounded ? Math.min(Math.max(endAt, startMillis), endMillis) : endAt);
                timePicker.setTime(timeBean, this);
                // Cleared after use, so only the first setTime after setData gets an initial time.
                timeBean.currentTime = null;
            }

        } catch (ParseException e) {
            // A parse failure only prints the trace, and the time picker keeps its previous range.
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        if (callBack != null)
            callBack.onDateTimeSelected(year, month, day, this.hour, this.minute);
    }
}
