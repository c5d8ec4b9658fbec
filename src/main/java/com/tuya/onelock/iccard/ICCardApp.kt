/*
 * Routes string targets to the IC card screens. route builds one Intent carrying the caller's
 * bundle and picks the activity class by target. It then starts that activity with a transition
 * when the context is an Activity, or as a new task otherwise.
 */
package com.tuya.onelock.iccard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.onelock.iccard.activity.AddCardSampleActivity
import com.tuya.onelock.iccard.activity.ICCardChooseTypeActivity
import com.tuya.onelock.iccard.activity.OneLockICCardDetailActivity
import com.tuya.onelock.iccard.activity.OneLockICCardManagerActivity

import unnamed.ActivityNavigator
import unnamed.ActivityRouter

class ICCardApp : ActivityRouter() {

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context ?: return
        // Only these four exact targets set a class; any other target leaves the Intent without
        // one.
        when (target) {
            "ic_card" -> {
                intent.setClass(context, OneLockICCardManagerActivity::class.java)
            }
            "ic card guide" -> {
                intent.setClass(context, AddCardSampleActivity::class.java)
            }
            "add_ic_card" -> {
                intent.setClass(context, ICCardChooseTypeActivity::class.java)
            }
            "ic_detail" -> {
                intent.setClass(context, OneLockICCardDetailActivity::class.java)
            }
        }
        if (context is Activity) {
            // A negative request code, such as -1, starts the screen without expecting a result.
            if (requestCode >= 0) {
                ActivityNavigator.startActivityForResultWithTransition(context, intent, requestCode, 0, false)
            } else {
                ActivityNavigator.startActivityWithTransition(context, intent, 0, false)
            }
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; this
            // assignment replaces any flags already set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
