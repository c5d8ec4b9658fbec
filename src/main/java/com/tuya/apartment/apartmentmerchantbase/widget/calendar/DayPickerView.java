/*
 * Vertical RecyclerView of months that draws a calendar through MonthAdapter. A caller fills a
 * DataModel and calls bind, which stores it with the DatePickerController, creates the adapter
 * once and scrolls to the month of any preselected start day. Later, setDataModel swaps the model
 * on the existing adapter and redraws. MonthAdapter reads the DataModel's public fields to render
 * and select days.
 */
package com.tuya.apartment.apartmentmerchantbase.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import unnamed.MonthAdapter;
import unnamed.R;

public class DayPickerView extends RecyclerView {
    protected int scrollTotal = 0;
    protected int lastScrollTotal = 0;
    protected MonthAdapter adapter;
    protected long scrollDelta;
    protected Context context;
    private OnScrollListener scrollListener;
    private DataModel dataModel;
    private DatePickerController controller;
    private TypedArray styleAttrs;

    /**
     * The styled attributes are kept so they can be given to MonthAdapter when it is created; the
     * -1 layout sizes mean MATCH_PARENT in both directions.
     */
    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
        ViewGroup.LayoutParams params = new LayoutParams(-1, -1);
        this.setLayoutParams(params);
        initialize(context);
    }

    public DayPickerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initialize(Context context) {
        // A vertical LinearLayoutManager is needed by scrollToPosition and by the dialog's cast
        // when it maps positions to months.
        setLayoutManager(new LinearLayoutManager(context));
        this.context = context;
        this.configureScrollView();

        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Scroll events that arrive while no month view is attached are ignored.
                SimpleMonthView child = (SimpleMonthView) view.getChildAt(0);
                if (child == null) {
                    return;
                }
                scrollDelta = (long) dy;
                lastScrollTotal = scrollTotal;
            }
        };
    }

    /**
     * The adapter is built only once, on the first bind, with the controller and model current
     * then; later calls only redraw.
     */
    protected void updateAdapter() {
        if (adapter == null) {
            adapter = new MonthAdapter(getContext(), this.styleAttrs, controller, dataModel);
            this.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    protected void configureScrollView() {
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);
    }

    /**
     * Before bind there is no adapter, so the model is only stored until bind creates one.
     */
    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
        if (adapter != null) {
            adapter.setDataModel(dataModel);
            adapter.notifyDataSetChanged();
        }
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void bind(DataModel dataModel, DatePickerController controller) {
        // A null model is ignored and leaves the previous model and controller in place.
        if (dataModel == null) {
            return;
        }
        this.dataModel = dataModel;
        this.controller = controller;
        updateAdapter();
        this.scrollToStart(dataModel.selectedRange, dataModel.month);
    }

    /**
     * Only the month fields are compared, and the target position is their difference: with
     * current month 2 and a start in month 5, the list scrolls to position 3. A start in the
     * current or an earlier month leaves the list where it is.
     */
    private void scrollToStart(MonthAdapter.DayRange<MonthAdapter.CalendarDay> range, int month) {
        if (range == null || range.getStart() == null) {
            return;
        }
        if (range.getStart().month > month) {
            this.scrollToPosition(range.getStart().month - month);
        }
    }

    /**
     * Plain holder whose public fields the dialog fills and the adapter reads; month follows
     * java.util.Calendar numbering, with 0 for January, because the dialog sets it from
     * Calendar.MONTH.
     */
    public static class DataModel implements Serializable {
        public int year;
        public int month;
        public int monthCount;
        public List<MonthAdapter.CalendarDay> selectedDays;
        public List<MonthAdapter.CalendarDay> excludedDays;
        public MonthAdapter.DayRange<MonthAdapter.CalendarDay> selectedRange;
        public int minDays;
        public int maxDays;
        public List<MonthAdapter.CalendarDay> highlightedDays;
        public String subTitle;
        public boolean checkoutMode;
        public boolean singleMode;
        public boolean allowPast;
        public List<MonthAdapter.CalendarDay> extraDays;
        public List<MonthAdapter.DayRange<MonthAdapter.CalendarDay>> disabledRanges;

    }

}
