/*
 * Shows a full-screen, bottom-anchored dialog with a scrolling month calendar where the user picks
 * either one day or a check-in/check-out range and confirms it. A Builder collects the options,
 * and the constructor copies them into fields, fills and binds a DayPickerView.DataModel, then
 * sets up the buttons from any preselected range. The picker reports taps and range changes
 * through DatePickerController; these update selectedDay or selectedDays, which confirmSelection
 * hands to the OnDaySelectedListener before dismissing. Days merged in later with addDays,
 * setMinDate or setMaxDate reach the picker only after syncDataModel.
 */
package com.tuya.apartment.apartmentmerchantbase.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.apartment.merchant.api.bean.AuthTimeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CalendarUtils;
import unnamed.MonthAdapter;
import unnamed.R;
import unnamed.ToastUtils;

public class BottomCalendarDialog extends Dialog {

    private OnDaySelectedListener daySelectedListener;

    private OnDayScrolledListener dayScrolledListener;

    private boolean noSubTitle;

    private boolean allowPast;

    /**
     * When true, confirming with only a check-in day shows a toast and keeps the dialog open
     * instead of reporting a single day.
     */
    private boolean checkoutRequired = false;

    private DayPickerView dayPicker;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView subTitleView;
    private TextView warningView;
    /**
     * Range mode that begins by asking for the check-out day, so the confirm button starts
     * disabled.
     */
    private boolean checkoutMode;
    /**
     * When true, one day is picked and the confirm button is usable at once; when false, a range
     * is picked.
     */
    private boolean singleMode;

    /**
     * Range last reported by the picker's onSelectionChanged; confirmSelection takes its first and
     * last entries as the ends and prefers it over selectedDay.
     */
    private List<MonthAdapter.CalendarDay> selectedDays = new ArrayList<>();
    /**
     * Day from the latest tap; in range mode it is the pending check-in day, cleared when a range
     * arrives or when the same day is tapped twice.
     */
    private MonthAdapter.CalendarDay selectedDay;

    private List<AuthTimeBean> authTimes = new ArrayList<>();

    /**
     * The constructor always overwrites this with the Builder's value, which is false unless
     * setShowConfirm(true) was called.
     */
    private boolean showConfirm = true;
    private Date minDate;
    private Date maxDate;
    /**
     * May be the very list objects given to the Builder and placed in the picker's data model, so
     * addDays merging into them in place is seen by every holder.
     */
    private List<MonthAdapter.CalendarDay> excludedDays;
    private List<MonthAdapter.CalendarDay> extraDays;
    private List<MonthAdapter.DayRange<MonthAdapter.CalendarDay>> disabledRanges;
    private int monthCount;

    private BottomCalendarDialog(Builder builder) {
        super(builder.context, R.style.bottom_dialog);
        Context context = builder.context;

        // Views must be inflated first because every setter below writes to them.
        initViews(context);

        this.showConfirm = builder.showConfirm;
        setTitleText(builder.title);
        setSubTitle(builder.subTitle);
        setWarningTitle(builder.warningTitle);
        this.monthCount = builder.monthCount;
        setSubTitleColor(subTitleView.getCurrentTextColor());
        this.singleMode = builder.singleMode;
        this.noSubTitle = builder.noSubTitle;
        this.checkoutMode = builder.checkoutMode;
        this.allowPast = builder.allowPast;
        this.minDate = builder.minDate;
        this.maxDate = builder.maxDate;
        this.excludedDays = builder.excludedDays;
        this.extraDays = builder.extraDays;
        this.disabledRanges = builder.disabledRanges;
        this.setOnDaySelectedListener(builder.listener);

        // setupCalendar must run before bindButtons, which reads the data model bound here;
        // without the bind, getDataModel would return null.
        setupCalendar(context);
        bindButtons(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * init all items view.
     */
    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.merchant_calendar_dialog, null);
        setContentView(root);
        confirmButton = (TextView) root.findViewById(R.id.tv_confirm);
        cancelButton = (TextView) root.findViewById(R.id.tv_cancel);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        subTitleView = (TextView) root.findViewById(R.id.tv_sub_title);
        warningView = (TextView) root.findViewById(R.id.tv_warning_title);
        dayPicker = (DayPickerView) root.findViewById(R.id.dpv_calendar);

        // The window fills the whole screen and anchors its content to the bottom edge.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Sets the confirm button's label, background and enabled state to match the mode and any
     * preselected range, then wires both buttons; cancel only dismisses and never notifies the
     * listener.
     */
    private void bindButtons(final Context context) {
        // confirm button.
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        // The button is never disabled here in single mode, so confirming before any tap simply
        // closes the dialog without a callback.
        if (singleMode) {
            confirmButton.setText(R.string.ty_confirm);
            confirmButton.setBackgroundResource(R.drawable.am_shape_btn_bg_blue);
        } else {
            if (checkoutMode) {
                confirmButton.setText(R.string.am_select_checkout_time);
                confirmButton.setBackgroundResource(R.drawable.am_selector_btn_bg);
                confirmButton.setEnabled(false);
            } else {
                // A range preset by setupCalendar enables the button at once; otherwise the label
                // asks for a check-in day and the button stays disabled.
                DayPickerView.DataModel dataModel = dayPicker.getDataModel();
                //如果已经配置了默认值 显示配置过的默认值
                if (dataModel.selectedRange.getStart() != null && dataModel.selectedRange.getEnd() != null) {
                    confirmButton.setText(R.string.ty_confirm);
                    confirmButton.setBackgroundResource(R.drawable.am_selector_btn_bg);
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setText(R.string.am_select_checkin_time);
                    confirmButton.setBackgroundResource(R.drawable.am_selector_btn_bg);
                    confirmButton.setEnabled(false);
                }
            }
        }

        // cancel btn listener
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                BottomCalendarDialog.this.dismiss();
            }
        });

        // confirm button listener.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                confirmSelection(context);
            }
        });
    }

    /**
     * init calendar.
     */
    private void setupCalendar(final Context context) {
        // setup.
        DayPickerView.DataModel dataModel = new DayPickerView.DataModel();
        // The picker starts at the current year and month, and the scroll listener below maps list
        // positions to months by counting forward from today.
        dataModel.year = Calendar.getInstance().get(Calendar.YEAR);
        dataModel.month = Calendar.getInstance().get(Calendar.MONTH);
        dataModel.monthCount = 120;
        if (noSubTitle) {
            dataModel.subTitle = "";
        } else {
            dataModel.subTitle = context.getString(R.string.am_empty);
        }
        dataModel.minDays = 2;
        // 3650 days is ten 365-day years, which matches the 120 months offered above.
        dataModel.maxDays = 3650;
        dataModel.checkoutMode = checkoutMode;
        dataModel.singleMode = singleMode;
        dataModel.allowPast = allowPast;
        dataModel.excludedDays = excludedDays;
        dataModel.extraDays = extraDays;
        dataModel.disabledRanges = disabledRanges;
        MonthAdapter.CalendarDay startDay = null;
        MonthAdapter.CalendarDay endDay = null;
        // Single mode preselects only minDate. Range mode preselects minDate to maxDate only when
        // both survive clampDate and CalendarUtils.containsExcludedDay returns false for them. For
        // example, if minDate falls on an excluded day, clampDate nulls it and nothing is
        // preselected.
        if (singleMode) {
            if (minDate != null) {
                startDay = new MonthAdapter.CalendarDay(minDate.getTime());
            }
        } else {
            minDate = clampDate(minDate);
            maxDate = clampDate(maxDate);
            if (minDate != null && maxDate != null && !CalendarUtils.containsExcludedDay(minDate, maxDate, excludedDays)) {
                startDay = new MonthAdapter.CalendarDay(minDate.getTime());
                endDay = new MonthAdapter.CalendarDay(maxDate.getTime());
            }
        }
        // Both ends may be null; that leaves nothing selected and stops scrollToStart from moving
        // the list.
        dataModel.selectedRange = new MonthAdapter.DayRange<>(startDay, endDay);

        // bind date and event listener.
        dayPicker.bind(dataModel, new DatePickerController() {
            @Override
            public void onDayClicked(MonthAdapter.CalendarDay day) {
                onDayTapped(context, day);
            }

            @Override
            public void onSelectionChanged(List<MonthAdapter.CalendarDay> selectedDays) {
                // A range from the picker replaces any earlier one and clears the tapped day, so
                // confirmSelection reports the range.
                BottomCalendarDialog.this.selectedDays.clear();
                BottomCalendarDialog.this.selectedDays.addAll(selectedDays);
                selectedDay = null;
                confirmButton.setText(R.string.ty_confirm);
                confirmButton.setEnabled(true);
            }

            @Override
            public void onDateError(DateRangeError error) {

            }
        });

        dayPicker.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This acts only once scrolling settles. The first visible position is taken as a
                // month offset from now, the day is set to that month's first, and the time of day
                // stays as it is now.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MONTH, firstVisibleItem);
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    MonthAdapter.CalendarDay firstVisibleDay = new MonthAdapter.CalendarDay(cal);
                    // The result only decides whether to notify; the listener receives the month's
                    // first day, not the value clampToRange returns.
                    MonthAdapter.CalendarDay daySelect = clampToRange(firstVisibleDay);
                    L.d("BottomCalendarDialog", String.valueOf(firstVisibleItem));
                    L.d("BottomCalendarDialog", cal.getTime().toString());
                    if (dayScrolledListener != null && daySelect != null) {
                        dayScrolledListener.onDayScrolled(cal.getTime());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * In range mode, returns null when the date equals one of the excluded days and otherwise
     * returns it unchanged; in single mode every date passes through. Callers use the null to drop
     * a preselected end.
     */
    private Date clampDate(Date target) {
        if (!singleMode && target != null) {
            if ((excludedDays != null && !excludedDays.isEmpty())
                    || (disabledRanges != null && !disabledRanges.isEmpty())) {
                if (excludedDays != null && !excludedDays.isEmpty()) {
                    MonthAdapter.CalendarDay temp = new MonthAdapter.CalendarDay(target.getTime());
                    for (MonthAdapter.CalendarDay day : excludedDays) {
                        if (temp.equals(day)) {
                            return null;
                        }
                    }
                }
            }
        }
        return target;
    }

    /**
     * Sorts a copy of the excluded and extra days and compares the day with the earliest and
     * latest. With no days, or after the latest, the day is returned; before or on the earliest,
     * or on the latest, the result is null; strictly between them, the latest is returned. Example
     * with Mar 5 and Mar 20: Apr 1 gives Apr 1, Mar 1 gives null, Mar 10 gives Mar 20.
     */
    private MonthAdapter.CalendarDay clampToRange(MonthAdapter.CalendarDay daySelect) {
        List<MonthAdapter.CalendarDay> ranges = new ArrayList<>();

        if (excludedDays != null && !excludedDays.isEmpty()) {
            ranges.addAll(excludedDays);
        }
        if (extraDays != null && !extraDays.isEmpty()) {
            ranges.addAll(extraDays);
        }

        if (ranges.isEmpty()) {
            return daySelect;
        }

        Collections.sort(ranges);

        if (daySelect.compareDay(ranges.get(ranges.size() - 1)) > 0) {
            return daySelect;
        }

        if (daySelect.compareDay(ranges.get(0)) < 0) {
            return null;
        }

        if (daySelect.compareDay(ranges.get(0)) > 0 && daySelect.compareDay(ranges.get(ranges.size() - 1)) < 0) {
            return ranges.get(ranges.size() - 1);
        }

        return null;
    }

    /**
     * Neither list may be null, because both helpers call isEmpty on it first. The picker sees the
     * result only after syncDataModel.
     */
    public void addDays(List<MonthAdapter.CalendarDay> excludedDays, List<MonthAdapter.CalendarDay> extraDays) {
        addExcludedDays(excludedDays);
        addExtraDays(extraDays);
    }

    /**
     * In range mode an excluded day becomes null; call syncDataModel to make the picker use the
     * new value.
     */
    public void setMinDate(Date minDate) {
        this.minDate = clampDate(minDate);
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = clampDate(maxDate);
    }

    /**
     * Pushes the current excluded and extra days and the min/max selection into the picker's
     * existing model, then redraws. It must run after the constructor's bind, and it recomputes
     * the ends as setupCalendar does while updating the range object in place.
     */
    public void syncDataModel() {
        DayPickerView.DataModel dataModel = dayPicker.getDataModel();
        dataModel.excludedDays = this.excludedDays;
        dataModel.extraDays = this.extraDays;
        MonthAdapter.CalendarDay startDay = null;
        MonthAdapter.CalendarDay endDay = null;
        if (singleMode) {
            if (minDate != null) {
                startDay = new MonthAdapter.CalendarDay(minDate.getTime());
            }
        } else {
            minDate = clampDate(minDate);
            maxDate = clampDate(maxDate);
            if (minDate != null && maxDate != null && !CalendarUtils.containsExcludedDay(minDate, maxDate, excludedDays)) {
                startDay = new MonthAdapter.CalendarDay(minDate.getTime());
                endDay = new MonthAdapter.CalendarDay(maxDate.getTime());
            }
        }
        dataModel.selectedRange.setStart(startDay);
        dataModel.selectedRange.setEnd(endDay);
        dayPicker.setDataModel(dataModel);
    }

    /**
     * Merges into the field list in place, creating it when null, and an empty argument changes
     * nothing. A first fill copies the argument as is, duplicates included. Later merges pass the
     * union through a HashSet, which drops duplicates by CalendarDay equality and loses the order.
     */
    private void addExcludedDays(List<MonthAdapter.CalendarDay> excludedDays) {
        if (excludedDays.isEmpty()) {
            return;
        }
        if (this.excludedDays == null) {
            this.excludedDays = new ArrayList<>();
        }
        if (this.excludedDays.isEmpty()) {
            this.excludedDays.addAll(excludedDays);
        } else {
            List<MonthAdapter.CalendarDay> temp = new ArrayList<>();
            temp.addAll(this.excludedDays);
            temp.addAll(excludedDays);
            Set<MonthAdapter.CalendarDay> set = new HashSet<>(temp);
            this.excludedDays.clear();
            this.excludedDays.addAll(set);
        }
    }

    /**
     * Same merge as addExcludedDays, applied to extra days.
     */
    private void addExtraDays(List<MonthAdapter.CalendarDay> extraDays) {
        if (extraDays.isEmpty()) {
            return;
        }
        if (this.extraDays == null) {
            this.extraDays = new ArrayList<>();
        }
        if (this.extraDays.isEmpty()) {
            this.extraDays.addAll(extraDays);
        } else {
            List<MonthAdapter.CalendarDay> temp = new ArrayList<>();
            temp.addAll(this.extraDays);
            temp.addAll(extraDays);
            Set<MonthAdapter.CalendarDay> set = new HashSet<>(temp);
            this.extraDays.clear();
            this.extraDays.addAll(set);
        }
    }

    /**
     * listener that after any date has been selected.
     *
     * @param context context, as a item of the dialog.
     * @param dateHasSelected date has been selected.
     */
    private void onDayTapped(Context context, MonthAdapter.CalendarDay dateHasSelected) {
        // Without a confirm button a tap is final and goes straight to confirmSelection, which
        // reports a range if the picker has sent one and this day otherwise.
        if (!showConfirm) {
            selectedDay = dateHasSelected;
            confirmSelection(context);
            return;
        }
        // In range mode a tap only records the pending check-in day, and the button stays disabled
        // until onSelectionChanged supplies a full range. Tapping the same day again (same
        // millisecond time) cancels it and asks for check-in once more.
        if (!singleMode) {
            if (selectedDay != null && selectedDay.getDate().getTime() == dateHasSelected.getDate().getTime()) {
                selectedDay = null;
                confirmButton.setEnabled(false);
                confirmButton.setText(R.string.am_select_checkin_time);
            } else {
                selectedDay = dateHasSelected;
                confirmButton.setEnabled(false);
                confirmButton.setText(R.string.am_select_checkout_time);
            }
        } else {
            // In single mode any tap can be confirmed straight away.
            selectedDay = dateHasSelected;
            confirmButton.setText(R.string.ty_confirm);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * listener at confirm selection.
     *
     * @param context context.
     */
    private void confirmSelection(Context context) {
        // Without a listener a confirm does nothing and the dialog stays open.
        if (daySelectedListener == null) {
            return;
        }

        // A range from the picker is preferred over a single day; with neither, the dialog closes
        // without calling the listener.
        if (!selectedDays.isEmpty()) {
            L.d("BottomCalendarDialog", selectedDays.get(0).getDate().toString());
            L.d("BottomCalendarDialog", selectedDays.get(selectedDays.size() - 1).getDate().toString());

            daySelectedListener.onDaysSelected(selectedDays.get(0).getDate(), selectedDays.get(selectedDays.size() - 1).getDate());
        } else if (selectedDay != null) {
            // Returning before dismiss keeps the dialog open so that a check-out day can still be
            // picked.
            if (checkoutRequired) {
                ToastUtils.showToast(context, context.getString(R.string.am_choose_checkt_out_date));
                return;
            } else {
                L.d("BottomCalendarDialog", selectedDay.getDate().toString());
                daySelectedListener.onDaySelected(selectedDay.getDate());
            }
        }


        // finally, dismiss it.
        dismiss();
    }

    /**
     * set title text.
     *
     * @param title title text.
     */
    private void setTitleText(String title) {
        // An empty or null title keeps the text the layout already has.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * set sub title message.
     *
     * @param msg message.
     */
    private void setSubTitle(String msg) {
        // An empty or null subtitle hides the view (GONE), so it takes no space.
        if (TextUtils.isEmpty(msg)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(msg);
            subTitleView.setVisibility(View.VISIBLE);
        }
    }

    private void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);

    }

    /**
     * 设置警告标题
     *
     * @param msg message.
     */
    private void setWarningTitle(String msg) {
        // An empty or null warning is hidden the same way the subtitle is.
        if (TextUtils.isEmpty(msg)) {
            warningView.setVisibility(View.GONE);
        } else {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(msg);
        }
    }



    /**
     * set the listener, which would be called after any one date has been selected.
     *
     * @param daySelectedListener listener.
     */
    public void setOnDaySelectedListener(OnDaySelectedListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    /**
     * Called only when scrolling settles on a month for which clampToRange does not return null.
     */
    public void setOnDayScrolledListener(OnDayScrolledListener dayScrolledListener) {
        this.dayScrolledListener = dayScrolledListener;
    }

    /**
     * day selected listener. after after any one date has been selected, this listener would be called.
     */
    public interface OnDaySelectedListener {
        /**
         * Receives the tapped day when confirming without any range reported by the picker.
         */
        void onDaySelected(Date day);

        /**
         * Receives the first and last days of the range the picker reported.
         */
        void onDaysSelected(Date startDay, Date endDay);
    }

    public interface OnDayScrolledListener {
        void onDayScrolled(Date date);
    }

    /**
     * Unset booleans stay false, so showConfirm must be set to true to get a confirm button;
     * dates, lists and the listener stay null. The lists are handed on by reference.
     */
    public static final class Builder {
        private String warningTitle;
        private boolean checkoutMode;
        private boolean singleMode;
        private boolean noSubTitle;
        private boolean allowPast;
        private boolean showConfirm;
        private String title;
        private String subTitle;
        private int monthCount;
        private int minDays;
        private Context context;
        private Date minDate;
        private Date maxDate;
        private List<MonthAdapter.CalendarDay> excludedDays;
        private List<MonthAdapter.CalendarDay> extraDays;
        private List<MonthAdapter.DayRange<MonthAdapter.CalendarDay>> disabledRanges;
        private OnDaySelectedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setShowConfirm(boolean showConfirm) {
            this.showConfirm = showConfirm;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setWarningTitle(String warningTitle) {
            this.warningTitle = warningTitle;
            return this;
        }


        public Builder setMinDays(int minDays) {
            this.minDays = minDays;
            return this;
        }

        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public Builder setNoSubTitle(boolean noSubTitle) {
            this.noSubTitle = noSubTitle;
            return this;
        }

        public Builder setCheckoutMode(boolean checkoutMode) {
            this.checkoutMode = checkoutMode;
            return this;
        }

        public Builder setAllowPast(boolean allowPast) {
            this.allowPast = allowPast;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setExcludedDays(List<MonthAdapter.CalendarDay> excludedDays) {
            this.excludedDays = excludedDays;
            return this;
        }

        public Builder setExtraDays(List<MonthAdapter.CalendarDay> extraDays) {
            this.extraDays = extraDays;
            return this;
        }

        public Builder setDisabledRanges(List<MonthAdapter.DayRange<MonthAdapter.CalendarDay>> disabledRanges) {
            this.disabledRanges = disabledRanges;
            return this;
        }

        /**
         * The dialog can also replace this later through setOnDaySelectedListener.
         */
        public Builder setListener(OnDaySelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog and inflates its views; the dialog is not shown here.
         */
        public BottomCalendarDialog build() {
            return new BottomCalendarDialog(this);
        }
    }
}
