/*
 * Starts activities by route name, copying the caller's bundle into the intent; the one-entry
 * table is filled when the companion loads, and unknown targets are ignored.
 */
package com.tuya.onelock.message

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.onelock.message.activity.MessageCenterActivity
import unnamed.ActivityRouter
import java.util.HashMap

class MessageCenterApp : ActivityRouter() {
    companion object {
        @JvmField
        val routes: MutableMap<String, Class<*>> = HashMap()

        init {
            routes["onelock_message_center"] = MessageCenterActivity::class.java
        }
    }

    override fun route(context: Context, target: String, bundle: Bundle,
                       requestCode: Int) {
        routes[target]?.let { clazz ->
            val intent = Intent(context, clazz)
            intent.putExtras(bundle)
            // A result is requested only for a positive requestCode from an Activity; otherwise
            // control falls through to a plain start.
            if (requestCode > 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
                return
            }
            // An Application context has no task of its own, so the intent gets
            // FLAG_ACTIVITY_NEW_TASK, which replaces any flags already set.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                return
            }
            context.startActivity(intent)
        }
    }
}
