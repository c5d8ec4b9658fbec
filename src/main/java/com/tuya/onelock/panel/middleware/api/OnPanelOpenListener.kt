package com.tuya.onelock.panel.middleware.api

/**
 * Listener for panel open events
 */
interface OnPanelOpenListener {
    /**
     * Called for every registered listener when a DevIdHolder event arrives.
     */
    fun onPanelOpened(devId: String)
}
