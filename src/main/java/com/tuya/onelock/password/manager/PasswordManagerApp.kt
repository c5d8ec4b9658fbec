/*
 * Starts the activity with the caller's bundle as its extras, choosing the start call from the
 * context type and the request code.
 */
package com.tuya.onelock.password.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.onelock.password.manager.activity.OneLockPasswordManagerActivity
import unnamed.ActivityRouter

/**
 * Route "onelock_password_manager" (opened from the lock panel) to the lock's password list.
 */
class PasswordManagerApp : ActivityRouter() {

    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        if (target != "onelock_password_manager") {
            return
        }
        val intent = Intent(context, OneLockPasswordManagerActivity::class.java)
        intent.putExtras(bundle)
        // A result is asked for only with a positive requestCode and an Activity context;
        // requestCode 0 or an Application context gives a plain start.
        if (requestCode > 0 && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // An Application has no task of its own, so the start needs FLAG_ACTIVITY_NEW_TASK;
            // assigning flags replaces any the intent already had.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
