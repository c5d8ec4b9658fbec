/*
 * A single shared instance over a concurrent map, so callbacks on any thread may save and read
 * levels.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The last battery level each lock reported, by device id.
 */
class BatteryCache {
    private val batteries = ConcurrentHashMap<String, Int>()

    fun saveBattery(devId: String?, battery: Int) {
        // A null device id is dropped, not stored.
        devId ?: return
        batteries[devId] = battery
    }

    /**
     * Null when that lock has never reported a level.
     */
    fun getBattery(devId: String): Int? = batteries[devId]

    companion object {
        private val instance = BatteryCache()

        @JvmStatic
        fun getInstance(): BatteryCache = instance
    }
}
