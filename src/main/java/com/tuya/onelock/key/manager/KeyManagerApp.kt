/*
 * Resolves a route name to one of two key-manager activities and launches it with the caller's
 * bundle copied into the intent extras. A target missing from routeMap is ignored, so nothing
 * starts. The launch mode depends on the request code and on what kind of Context the caller
 * passes.
 */
package com.tuya.onelock.key.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.onelock.key.manager.activity.AuthManagerActivity
import com.tuya.onelock.key.manager.activity.KeyManagerActivity
import unnamed.ActivityRouter

class KeyManagerApp : ActivityRouter() {

    companion object {
        @JvmField
        val routeMap: MutableMap<String, Class<*>> = HashMap()

        init {
            routeMap["onelock_key_manager"] = KeyManagerActivity::class.java
            routeMap["onelock_auth_manager"] = AuthManagerActivity::class.java
        }
    }

    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        routeMap[target]?.let { cls ->
            val intent = Intent(context, cls)
            intent.putExtras(bundle)
            // startActivityForResult is used only when the request code is positive and the
            // context is an Activity; a positive code from any other context falls through and no
            // result comes back.
            if (requestCode > 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else if (context is Application) {
                // An Application context has no task of its own, so Android needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
