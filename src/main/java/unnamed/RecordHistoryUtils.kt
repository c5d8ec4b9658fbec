/*
 * Turns lock record history into a date-grouped display list and maps alarm codes to text and
 * icons. buildRecordItems walks the records in order and collects runs that share a formatted day.
 * Today's run goes first without a header, and each other day follows behind a title item.
 * formatRecordDate, getWeekdayName and parseTimeSeconds label those days by comparing
 * local-midnight seconds. All parsing and formatting relies on the shared, mutable dateFormat and
 * dateTimeFormat patterns.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.tuya.onelock.message.bean.RecordHistoryVOSBean
import com.tuya.smart.android.common.utils.L
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RecordHistoryUtils {
    companion object {
        /**
         * Pattern behind formatTime; formatDatePart and formatTimeOfDay only work while it renders
         * as exactly two space-separated pieces.
         */
        var dateTimeFormat = "yyyy/MM/dd HH:mm"
        /**
         * Parses day keys back, so it must match the date half of dateTimeFormat: keys made by
         * formatDatePart are fed to parseTimeSeconds and getWeekdayName.
         */
        var dateFormat = "yyyy/MM/dd"
        /**
         * Any code not listed, including an empty one, falls back to the door alarm text.
         */
        fun getAlarmMessage(context: Context, dpCode: String): String {
            return when (dpCode) {
                "wrong_finger" -> context.getString(R.string.ty_lock_alarm_fingerprint)
                "too_hot" -> context.getString(R.string.ty_lock_alarm_hot)
                "wrong_card" -> context.getString(R.string.ty_lock_alarm_card)
                "wrong_face" -> context.getString(R.string.ty_lock_alarm_face)
                "wrong_password" -> context.getString(R.string.ty_lock_alarm_password)
                "low_battery" -> context.getString(R.string.ty_lock_alarm_low_battery)
                "power_off" -> context.getString(R.string.ty_lock_alarm_dead_battery)
                else -> context.getString(R.string.ty_lock_alarm_door)
            }
        }

        /**
         * Icon counterpart of getAlarmMessage using the same codes; unlisted codes get the generic
         * alarm icon.
         */
        fun getAlarmMessageRes(dpCode: String): Int {
            return when (dpCode) {
                "wrong_finger" -> R.drawable.ty_lock_message_alarm_finger_error
                "too_hot" -> R.drawable.ty_lock_message_alarm_high_temperature
                "wrong_card" -> R.drawable.ty_lock_message_alarm_card_error
                "wrong_face" -> R.drawable.ty_lock_message_alarm_face_error
                "wrong_password" -> R.drawable.ty_lock_message_alarm_psd_error
                "low_battery" -> R.drawable.ty_lock_message_alarm_low_battery
                "power_off" -> R.drawable.ty_lock_message_alarm_no_battery
                else -> R.drawable.ty_lock_message_alarm_others
            }
        }

        fun getWeekdayName(context: Context, date: String): String {
            val weekdays = arrayOf(
                context.getString(R.string.ty_lock_sunday),
                context.getString(R.string.ty_lock_monday),
                context.getString(R.string.ty_lock_tuesday),
                context.getString(R.string.ty_lock_wednesday),
                context.getString(R.string.ty_lock_thursday),
                context.getString(R.string.ty_lock_friday),
                context.getString(R.string.ty_lock_saturday)
            ) // 星期名称，从星期日开始
            // The date must match dateFormat; a ParseException from parse is not caught here and
            // reaches the caller.
            val format = SimpleDateFormat(dateFormat, Locale.getDefault())
            val parsed = format.parse(date)
            if (parsed != null) {
                val calendar = Calendar.getInstance()
                calendar.time = parsed
                //Calendar.DAY_OF_WEEK从星期日(1)开始，减一后作为下标
                var index = calendar.get(Calendar.DAY_OF_WEEK) - 1
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so index is 0 to 6; a Monday gives 2 - 1
                // = 1 and picks the Monday string.
                if (index < 0) {
                    index = 0
                }
                //获取星期名称
                return weekdays[index]
            }
            // Reached only when parse returns null.
            return ""
        }

        fun formatRecordDate(context: Context, dateStr: String): String {
            val calendar = Calendar.getInstance()
            // Formats now to its day key and parses it back, giving today's midnight in seconds.
            // If that is T, a key parsing to T - 86400 is labelled yesterday and one parsing to T
            // - 172800 the day before.
            val currentTime = parseTimeSeconds(formatDatePart(calendar.timeInMillis))
            val targetTime = parseTimeSeconds(dateStr)
            L.d("open_record", "===result compareDate size currentTime:" + currentTime + "  == targetTime:" + targetTime)
            // Computed for every key, even when a relative label is returned; an unparsable key
            // throws here instead of producing a label.
            val weekdayName = getWeekdayName(context, dateStr)
            L.d("open_record", "===result compareDate size weedDayStr:" + weekdayName)
            return if (targetTime == currentTime) {
                context.getString(R.string.ty_lock_today)
            } else if (targetTime == currentTime - 24 * 60 * 60) {
                context.getString(R.string.ty_lock_yesterday)
            } else if (targetTime == currentTime - (2 * 24 * 60 * 60)) {
                context.getString(R.string.ty_lock_daybefore_yesterday)
            } else {
                "$dateStr ($weekdayName)"
            }
        }

        /**
         * Expects records ordered so that same-day records sit together, and todayTag in the form
         * formatDatePart returns. Example with todayTag A and records on days A, A, B: the A run
         * goes straight to result and B is grouped, giving [A1, A2, title(B), B1].
         */
        fun buildRecordItems(
            context: Context,
            vosBeans: List<RecordHistoryVOSBean>?,
            openType: String,
            todayTag: String,
        ): List<HistoryRecordItem> {
            // Null or empty input returns a new empty list.
            if (vosBeans == null || vosBeans.isEmpty()) {
                return ArrayList()
            }
            val result = ArrayList<HistoryRecordItem>()
            val maps = LinkedHashMap<String, List<HistoryRecordItem>>()
            var tempList = ArrayList<HistoryRecordItem>()
            var tempTag = ""
            val size = vosBeans.size
            for (i in 0 until size) {
                val item = vosBeans[i]
                // The first record, or one on the same day as the current run, extends the run. If
                // formatDatePart returns an empty string, tempTag stays empty and every record
                // joins one run.
                if (TextUtils.isEmpty(tempTag) || tempTag == formatDatePart(item.gmtCreate)) {
                    tempTag = formatDatePart(item.gmtCreate)
                    tempList.add(HistoryRecordItem(openType, item))
                } else {
                    // A day change flushes the finished run: today's records go straight into
                    // result without a header, and other days go into maps.
                    if (tempTag == todayTag) {
                        result.addAll(tempList)
                    } else {
                        val itemsData = ArrayList<HistoryRecordItem>()
                        // The copy is needed because tempList is cleared and reused just below.
                        itemsData.addAll(tempList) // 新增列表中所有元素
                        // If a day reappears after another day, this replaces its earlier run,
                        // while the key keeps its first position in the LinkedHashMap.
                        maps[tempTag] = itemsData
                    }
                    tempList.clear()
                    tempTag = formatDatePart(item.gmtCreate)
                    tempList.add(HistoryRecordItem(openType, item))
                }
            }
            // The loop flushes only on a day change, so the last run is flushed here.
            if (tempList.size != 0) {
                if (tempTag == todayTag) {
                    result.addAll(tempList)
                } else {
                    val itemsData = ArrayList<HistoryRecordItem>()
                    itemsData.addAll(tempList) // 新增列表中所有元素
                    maps[tempTag] = itemsData
                }
            }
            // Grouped days are appended after all of today's records, in the order the days were
            // first seen.
            for (entry in maps.entries) { // 组装
                val compareDate = formatRecordDate(context, entry.key)
                L.d("open_record", "==result==compareDate: $compareDate")
                // Each grouped day gets a "groupTitle" item carrying the relative label and the
                // key, followed by its records.
                if (entry.value.isNotEmpty()) {
                    // 标题
                    result.add(HistoryRecordItem("groupTitle", compareDate, entry.key))
                    result.addAll(entry.value)
                }
            }
            L.d("open_record", "===result size : " + result.size)
            return result
        }

        // 根据传入的时间戳（毫秒），格式化时间显示
        fun formatTime(time: Long): String {
            // A new formatter is made per call, so no SimpleDateFormat, which is not thread-safe,
            // is shared; it uses the default locale and time zone.
            val df = SimpleDateFormat(dateTimeFormat, Locale.getDefault())
            return df.format(time)
        }

        /**
         * Returns the date half of formatTime; any split other than two pieces yields an empty
         * string.
         */
        fun formatDatePart(time: Long): String {
            val times = formatTime(time).split(" ")
            if (times.size == 2) {
                return times[0]
            }
            return ""
        }

        /**
         * Returns the HH:mm half under the default pattern, or an empty string when the split does
         * not give two pieces.
         */
        fun formatTimeOfDay(time: Long): String {
            val times = formatTime(time).split(" ")
            if (times.size == 2) {
                return times[1]
            }
            return ""
        }

        fun parseTimeSeconds(dateStr: String): Long {
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
            try {
                val date = simpleDateFormat.parse(dateStr)
                // Milliseconds at local midnight divided by 1000, truncating; a null parse result
                // gives 0.
                return (date?.let { it.time } ?: 0L) / 1000 // 秒
            } catch (e: ParseException) {
                // Unparsable input also yields 0, which callers cannot tell apart from the epoch.
                return 0
            }
        }
    }
}
