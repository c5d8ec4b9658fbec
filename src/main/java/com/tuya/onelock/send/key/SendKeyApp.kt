/*
 * Maps route names to activity classes and starts the matching activity with the bundle as extras.
 * The single entry, onelock_send_key, is registered in the companion's init block. An unknown
 * target does nothing.
 */
package com.tuya.onelock.send.key

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.onelock.send.key.activity.SendKeyActivity
import unnamed.ActivityRouter

class SendKeyApp : ActivityRouter(){
    companion object {
        val targetActivities: MutableMap<String, Class<*>> = HashMap()

        init {
            targetActivities["onelock_send_key"] = SendKeyActivity::class.java
        }
    }
    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        targetActivities[target]?.let {
            val intent = Intent(context, it)
            intent.putExtras(bundle)
            // A result is only requested for a positive requestCode from an Activity context;
            // otherwise the activity starts without one.
            if (requestCode > 0 && context is Activity) {
                context.startActivityForResult(
                    intent, requestCode
                )
            } else if (context is Application) {
                // An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
                // needed to start an activity from it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
