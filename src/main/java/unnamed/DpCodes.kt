package unnamed

/**
 * The dp codes of the BLE lock that the panel publishes and reads.
 */
object DpCodes {
    const val battery = "residual_electricity"
    const val unlockSuccess = "unlock_ble"
    const val loadEnd = "lock_motor_state"
    /** The lock reports the active time it took from the lock sync. */
    const val lockSyncRemoved = "active_time"
    const val unlockModeIns = "unlock_method_sync"

    /** The lock's active time, published from the lock sync. */
    object ID {
        const val code = "active_time"
    }
}
