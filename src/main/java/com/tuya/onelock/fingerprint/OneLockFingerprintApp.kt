/*
 * Maps three string targets to fingerprint screens and opens the matching one with the caller's
 * bundle as its extras; an unknown target does nothing.
 */
package com.tuya.onelock.fingerprint

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintAddActivity
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintDetailActivity
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintManagerActivity
import unnamed.ActivityRouter

/**
 * 路由
 */
class OneLockFingerprintApp : ActivityRouter() {
    companion object {
        @JvmField
        val activityRoutes: Map<String, Class<out DeviceBaseActivity>> = mapOf(
            "onelock_fingerprint_manager" to OneLockFingerprintManagerActivity::class.java,
            "onelock_fingerprint_add" to OneLockFingerprintAddActivity::class.java,
            "onelock_fingerprint_detail" to OneLockFingerprintDetailActivity::class.java
        )
    }


    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        val clz = activityRoutes[target]
        clz?.let {
            val activityIntent = Intent(context, it)
            activityIntent.putExtras(bundle)
            val isActivity = context is Activity
            // Starting an activity from a context that is not an Activity, such as an application
            // context, needs a new task, so the flag is added only in that case.
            if (!isActivity) {
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A result is requested only when the code is positive and the context is an Activity;
            // for example, requestCode 0 from an Activity falls through to a plain start.
            if (requestCode > 0 && isActivity) {
                (context as Activity).startActivityForResult(activityIntent, requestCode)
            } else {
                context.startActivity(activityIntent)
            }
        }
    }
}
