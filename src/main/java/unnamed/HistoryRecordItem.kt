/*
 * Holds one history list row, built either as a date header with a date and its description, or as
 * a record row wrapping a RecordHistoryVOSBean.
 */
package unnamed

import com.tuya.onelock.message.bean.RecordHistoryVOSBean

class HistoryRecordItem(type: String) {
    var type: String = type
        private set
    var date = ""
        private set
    var dateDesc = ""
        private set
    var record: RecordHistoryVOSBean? = null
        private set

    constructor(type: String, dateDesc: String, date: String) : this(type) {
        this.dateDesc = dateDesc
        this.date = date
    }

    constructor(type: String, record: RecordHistoryVOSBean) : this(type) {
        this.record = record
    }
}
