/*
 * Confirm and cancel listener that does nothing and returns true from both callbacks.
 */
package com.tuya.onelock.fingerprint.activity

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

class NoOpBooleanListener : BooleanConfirmAndCancelListener {
    override fun onConfirm(o: Any?): Boolean {
        return true
    }

    override fun onCancel(o: Any?): Boolean {
        return true
    }
}
