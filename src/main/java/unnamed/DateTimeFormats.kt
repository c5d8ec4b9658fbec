/*
 * Formats epoch-millisecond times with SimpleDateFormat, either with the default pattern
 * yyyy/MM/dd HH:mm or as a date only; each call builds a new formatter in the default time zone.
 */
package unnamed

import java.text.SimpleDateFormat

class DateTimeFormats {

    companion object {
        private var DEFAULT_FORMAT: String = "yyyy/MM/dd HH:mm"

        fun getDefaultFormat() = DEFAULT_FORMAT

        fun formatTime(time: Long): String {
            val sdf = SimpleDateFormat(getDefaultFormat())
            return sdf.format(time)
        }

        /** The day of time (epoch milliseconds), as yyyy/MM/dd. */
        fun timeToyyyyMMdd(time: Long): String {
            return SimpleDateFormat("yyyy/MM/dd").format(time)
        }
    }
}
