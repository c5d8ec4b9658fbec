/*
 * Declares the main-thread event-bus callback through which DevIdHolder events reach implementers.
 */
package com.tuya.onelock.panel.middleware.model

import unnamed.DevIdHolder

/**
 * Panel open event
 */
interface PanelOpenEvent {
    fun onEventMainThread(event: DevIdHolder?)
}
