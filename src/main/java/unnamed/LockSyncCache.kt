/*
 * Keeps LockSyncBean objects keyed by device id, in insertion order, behind one lazily created
 * shared instance that callers reach through getInstance or requireInstance.
 */
package unnamed

import android.text.TextUtils
import com.tuya.onelock.sdk.device.bean.LockSyncBean
import java.util.LinkedHashMap

class LockSyncCache {
    private val lockSyncBeans: MutableMap<String, LockSyncBean> = LinkedHashMap()
    fun putLockSync(devId: String?, bean: LockSyncBean?) {
        // A null or empty id, or a null bean, is silently ignored, so a later getLockSync for that
        // id returns null; a repeated id overwrites the earlier bean.
        if (!TextUtils.isEmpty(devId) && bean != null) {
            lockSyncBeans[devId!!] = bean
        }
    }

    fun removeLockSync(devId: String) {
        lockSyncBeans.remove(devId)
    }

    fun getLockSync(devId: String): LockSyncBean? {
        return lockSyncBeans[devId]
    }

    fun clearLockSyncs() {
        lockSyncBeans.clear()
    }

    companion object {
        private var instance: LockSyncCache? = null

        val requireInstance: LockSyncCache
            get() = getInstance()!!

        /**
         * The instance is created on the first call and reused afterwards, so the non-null
         * assertion in requireInstance never throws.
         */
        fun getInstance(): LockSyncCache? {
            if (instance == null) {
                instance = LockSyncCache()
            }
            return instance
        }
    }
}
