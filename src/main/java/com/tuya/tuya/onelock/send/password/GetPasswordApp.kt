/*
 * Maps a string route key to a registered activity class and launches it with the given extras.
 * The companion map is filled once, when the class loads, with a single key. route looks the key
 * up and does nothing when it is unknown. A positive requestCode from an Activity starts for
 * result, an Application context gets a new-task flag, and any other context starts plainly.
 */
package com.tuya.tuya.onelock.send.password

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.tuya.onelock.send.password.activity.SendPasswordActivity
import java.util.HashMap
import unnamed.ActivityRouter

class GetPasswordApp : ActivityRouter() {

    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        val clz: Class<*>? = activityRoutes[target]
        if (clz != null) {
            val intent =  Intent(context, clz)
            intent.putExtras(bundle)
            // A requestCode of 0 or less, or a non-Activity context, falls through to a plain
            // start, so no result comes back.
            if (requestCode > 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else if (context is Application) {
                // Starting an activity from a non-activity context requires a new task
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    companion object {

        private val activityRoutes = HashMap<String, Class<*>>()

        init {
            activityRoutes["onelock_get_password"] = SendPasswordActivity::class.java
        }
    }

}
