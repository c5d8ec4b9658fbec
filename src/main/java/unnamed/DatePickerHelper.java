/*
 * Builds year, month and day label lists for a date picker and assembles them into a year → month
 * → day bean tree. buildPickerData parses the start and end strings ("year-month-day", split on
 * '-') into a DateRange and derives the year list from it. The first year's months and the first
 * month's days are trimmed to begin at the start date, and the last year's months and last month's
 * days are trimmed to end at the end date. Years and months in between are full. "Today" comes
 * from the system clock, formatted with the default time zone.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.widget.bean.TYPickerDateBean;
import com.tuya.smart.widget.bean.TYPickerDateDaysBean;
import com.tuya.smart.widget.bean.TYPickerDateListBean;
import com.tuya.smart.widget.bean.TYPickerDateMonthBean;
import com.tuya.smart.widget.bean.TYPickerDateYearBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DatePickerHelper {

    /**
     * Returns the twelve labels "1" through "12".
     */
    public static String[] getMonthStrings() {
        String[] monthArray = new String[12];
        for (int i = 0; i < monthArray.length; i++) {
            monthArray[i] = String.valueOf(i + 1);
        }
        return monthArray;
    }

    /**
     * Returns labels from "1" to the month's last day. A month outside 1–12 gives an empty array,
     * because getDaysInMonth returns 0 for it.
     */
    public static String[] getDayStrings(int year, int month) {
        String[] dayArray = new String[getDaysInMonth(year, month)];
        for (int i = 0; i < dayArray.length; i++) {
            dayArray[i] = String.valueOf(i + 1);
        }
        return dayArray;
    }

    /**
     * The month is 1-based. Any value outside 1–12 matches no case and yields 0. February follows
     * isLeapYear.
     */
    public static int getDaysInMonth(int year, int month) {
        int dayNumber = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayNumber = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayNumber = 30;
                break;
            case 2:
                if (isLeapYear(year)) {
                    dayNumber = 29;
                } else {
                    dayNumber = 28;
                }
                break;
        }
        return dayNumber;
    }

    /**
     * Returns fifty labels counting down from the current year Y: Y, Y-1, …, Y-49.
     */
    public static String[] getYearStrings() {
        String[] yearArray = new String[50];
        int year = getCurrentYear();
        for (int i = 0; i < yearArray.length; i++) {
            yearArray[i] = String.valueOf(year - i);
        }
        return yearArray;
    }

    /**
     * Each getCurrent* call formats a fresh Date independently, so values read in separate calls
     * come from slightly different instants.
     */
    public static int getCurrentYear() {
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat("yyyy"); // 公元年
        return Integer.parseInt(s.format(date));
    }

    public static int getCurrentMonth() {
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat("MM"); // 月份
        return Integer.parseInt(s.format(date));
    }

    public static int getCurrentDay() {
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat("dd"); // 月中的某一天
        return Integer.parseInt(s.format(date));
    }

    /**
     * Uses the Gregorian rule: 1900 is not a leap year, 2000 is.
     */
    public static boolean isLeapYear(int year) {
        //判断是否是闰年
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Prefers the start string, then the end string, and uses today only when both are empty. The
     * result has exactly three parts only in the today case; a split string with one '-' gives
     * just two.
     */
    public static String[] parseDateParts(String startDateString, String endDateString) {
        String dateString[] = new String[3];
        if (!TextUtils.isEmpty(startDateString)) {
            try {
                dateString = startDateString.split("-");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(endDateString)) {
            try {
                dateString = endDateString.split("-");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            dateString[0] = String.valueOf(getCurrentYear());
            dateString[1] = String.valueOf(getCurrentMonth());
            dateString[2] = String.valueOf(getCurrentDay());
        }
        return dateString;
    }

    /**
     * Returns months from startMonth through 12, so 10 gives "10", "11", "12". A startMonth of 13
     * gives an empty array, and larger values make the size negative, which throws
     * NegativeArraySizeException.
     */
    public static String[] getMonthStringsFrom(int startMonth) {
        String[] monthArray = new String[13 - startMonth];
        for (int i = 0; i < monthArray.length; i++) {
            monthArray[i] = String.valueOf(startMonth + i);
        }
        return monthArray;
    }

    /**
     * Returns days from day through the month's end. For example, year 2023, month 2, day 27 gives
     * "27", "28".
     */
    public static String[] getDayStringsFrom(int year, int month, int day) {
        String[] dayArray = new String[getDaysInMonth(year, month) - day + 1];
        for (int i = 0; i < dayArray.length; i++) {
            dayArray[i] = String.valueOf(day + i);
        }
        return dayArray;
    }

    /**
     * A zero bound falls back to getYearStrings. Otherwise it lists every year between the bounds
     * inclusive, moving from start toward end: start 5, end 3 gives "5", "4", "3".
     */
    public static String[] getYearStringsRange(int start, int end) {
        if (start == 0 || end == 0) {
            return getYearStrings();
        }
        String[] yearArray;
        if (start > end) {
            yearArray = new String[start - end + 1];
            for (int i = 0; i < yearArray.length; i++) {
                yearArray[i] = String.valueOf(start - i);
            }
        } else {
            yearArray = new String[end - start + 1];
            for (int i = 0; i < yearArray.length; i++) {
                yearArray[i] = String.valueOf(start + i);
            }
        }
        return yearArray;
    }

    /**
     * Returns days 1 through day, capped at the month's length. Month 4 with day 31 gives "1" to
     * "30".
     */
    public static String[] getDayStringsUpTo(int year, int month, int day) {
        String[] dayArray = new String[Math.min(getDaysInMonth(year, month), day)];
        for (int i = 0; i < dayArray.length; i++) {
            dayArray[i] = String.valueOf(i + 1);
        }
        return dayArray;
    }

    /**
     * Returns "1" through number. It is used for the last year's months, which end at endMonth.
     */
    public static String[] getNumberStrings(int number) {
        String[] monthArray = new String[number];
        for (int i = 0; i < monthArray.length; i++) {
            monthArray[i] = String.valueOf(i + 1);
        }
        return monthArray;
    }

    public static TYPickerDateListBean buildPickerData(TYPickerDateBean tyPickerDateBean) {
        // A null bean gives null instead of an empty list bean.
        if (tyPickerDateBean == null) return null;
        DateRange range = parseDateRange(tyPickerDateBean.startDate, tyPickerDateBean.endDate);
        String[] yearList = getYearStringsRange(range.startYear, range.endYear);
        String[] monthList;
        String[] dayList;
        TYPickerDateListBean pickerListBean = new TYPickerDateListBean();
        List<TYPickerDateYearBean> yearBeanList = new ArrayList<>();
        for (int i = 0; i < yearList.length; i++) {
            TYPickerDateYearBean yearBean = new TYPickerDateYearBean();
            // Units are added only when dayUnit is non-empty. The same dayUnit check also controls
            // the year and month names.
            if (TextUtils.isEmpty(tyPickerDateBean.dayUnit)) {
                yearBean.yearName = yearList[i];
            } else {
                yearBean.yearName = yearList[i] + tyPickerDateBean.yearUnit;
            }
            // Values stay free of units so they can be parsed back with Integer.parseInt when the
            // day lists are built.
            yearBean.yearValue = yearList[i];
            List<TYPickerDateMonthBean> monthBeanList = new ArrayList<>();
            // The first year's months start at startMonth. When it is also the only year, they are
            // cut to end at endMonth: months 3 to 7 keep five entries, and an endMonth below
            // startMonth leaves none.
            if (i == 0) {
                monthList = getMonthStringsFrom(range.startMonth);
                if (yearList.length == 1) {
                    monthList = Arrays.copyOf(monthList, Math.max(0, range.endMonth - range.startMonth + 1));
                }
            } else if (i == yearList.length - 1) {
                // The last year, when it is not also the first, runs from month 1 to endMonth.
                monthList = getNumberStrings(range.endMonth);
            } else {
                monthList = getMonthStrings();
            }
            for (int j = 0; j < monthList.length; j++) {
                TYPickerDateMonthBean monthBean = new TYPickerDateMonthBean();
                if (TextUtils.isEmpty(tyPickerDateBean.dayUnit)) {
                    monthBean.monthName = monthList[j];
                } else {
                    monthBean.monthName = monthList[j] + tyPickerDateBean.monthUnit;
                }
                monthBean.monthValue = monthList[j];
                List<TYPickerDateDaysBean> daysBeanList = new ArrayList<>();
                // The first month of the first year starts at startDay. If it is also the last
                // month shown, the list is cut to endDay - startDay + 1 entries: days 10 to 14
                // keep "10" to "14". Math.min stops copyOf from padding with nulls, and Math.max
                // stops a negative length.
                if (i == 0 && j == 0) {
                    dayList = DatePickerHelper.getDayStringsFrom(range.startYear, range.startMonth, range.startDay);
                    if (i == yearList.length - 1 && j == monthList.length - 1) {
                        dayList = Arrays.copyOf(dayList, Math.min(dayList.length, Math.max(0, range.endDay - range.startDay + 1)));
                    }
                } else if (i == yearList.length - 1 && j == monthList.length - 1) {
                    // The last month of the last year ends at endDay.
                    dayList = DatePickerHelper.getDayStringsUpTo(range.endYear, range.endMonth, range.endDay);
                } else {
                    // Every other month gets its full length, computed from the values that carry
                    // no units.
                    dayList = DatePickerHelper.getDayStrings(Integer.parseInt(yearBean.yearValue), Integer.parseInt(monthBean.monthValue));
                }
                for (int k = 0; k < dayList.length; k++) {
                    TYPickerDateDaysBean daysBean = new TYPickerDateDaysBean();
                    if (TextUtils.isEmpty(tyPickerDateBean.dayUnit)) {
                        daysBean.dayName = dayList[k];
                    } else {
                        daysBean.dayName = dayList[k] + tyPickerDateBean.dayUnit;
                    }
                    daysBean.dayValue = dayList[k];
                    daysBeanList.add(daysBean);
                }
                monthBean.daysList = daysBeanList;
                monthBeanList.add(monthBean);
            }
            yearBean.monthList = monthBeanList;
            yearBeanList.add(yearBean);
        }
        pickerListBean.yearList = yearBeanList;
        return pickerListBean;
    }

    /**
     * Parses only when both strings are non-empty. Otherwise the range runs from ten years ahead
     * down to ten years back, from January 1 to December 31, which gives a descending list of 21
     * years. A parse failure is logged and leaves the remaining fields at 0. For example, a
     * missing start day leaves startDay and all end fields at 0, and the zero endYear then makes
     * getYearStringsRange fall back to getYearStrings.
     */
    public static DateRange parseDateRange(String startDate, String endDate) {
        DateRange dateRange = new DateRange();
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            try {
                String[] startDateStr = startDate.split("-");
                dateRange.startYear = Integer.parseInt(startDateStr[0]);
                dateRange.startMonth = Integer.parseInt(startDateStr[1]);
                dateRange.startDay = Integer.parseInt(startDateStr[2]);
                String[] endDateStr = endDate.split("-");
                dateRange.endYear = Integer.parseInt(endDateStr[0]);
                dateRange.endMonth = Integer.parseInt(endDateStr[1]);
                dateRange.endDay = Integer.parseInt(endDateStr[2]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            dateRange.startYear = getCurrentYear() + 10;
            dateRange.startMonth = 1;
            dateRange.startDay = 1;
            dateRange.endYear = getCurrentYear() - 10;
            dateRange.endMonth = 12;
            dateRange.endDay = 31;
        }
        return dateRange;
    }

    /**
     * Plain mutable holder. Any field that is not assigned stays 0.
     */
    public static class DateRange {
        public int startYear;
        public int startMonth;
        public int startDay;
        public int endYear;
        public int endMonth;
        public int endDay;
    }

}
