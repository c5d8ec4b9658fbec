/*
 * Wraps two lock server queries, one for alarms and one for opening records. Each builds version
 * 1.0 ApiParams with its post data and gid and sends them through asyncRequest, which parses the
 * reply into the given bean type and hands it to the listener.
 */
package unnamed

import com.tuya.onelock.message.bean.OpeningRecordsBean
import com.tuya.onelock.message.bean.WarningMessageBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class LockRecordBusiness : Business() {
    private val alarmListApi = "tuya.m.device.lock.alarm.list.query"
    private val recordListApi = "tuya.m.device.lock.record.list.query"

    /**
     * dpCodes is sent as a single string; offset and limit page the alarm list.
     */
    fun queryAlarms(offset: Int, limit: Int, dpCodes: String, gid: Long, listener: Business.ResultListener<WarningMessageBean>) {
        val api = ApiParams(alarmListApi, "1.0")
        api.putPostData("limit", limit)
        api.putPostData("offset", offset)
        api.putPostData("dpCodes", dpCodes)
        api.setGid(gid)
        asyncRequest(api, WarningMessageBean::class.java, listener)
    }

    /**
     * Opening records page admin and common records separately, so each has its own offset, limit
     * and has-next flag sent to the server; isFirst goes as a separate flag.
     */
    fun queryOpeningRecords(adminOffset: Int, adminLimit: Int, isAdminHasNext: Boolean, commonOffset: Int, commonLimit: Int, isCommonHasNext: Boolean, dpCodes: String, gid: Long, isFirstRequest: Boolean, listener: Business.ResultListener<OpeningRecordsBean>) {
        val api = ApiParams(recordListApi, "1.0")
        api.putPostData("adminOffset", adminOffset)
        api.putPostData("adminLimit", adminLimit)
        api.putPostData("adminHasNext", isAdminHasNext)
        api.putPostData("commonOffset", commonOffset)
        api.putPostData("commonLimit", commonLimit)
        api.putPostData("commonHasNext", isCommonHasNext)
        api.putPostData("dpCodes", dpCodes)
        api.putPostData("isFirst", isFirstRequest)
        api.setGid(gid)
        asyncRequest(api, OpeningRecordsBean::class.java, listener)
    }
}
