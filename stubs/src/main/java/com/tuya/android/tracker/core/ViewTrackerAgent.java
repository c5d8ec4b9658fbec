/* Stand-in for the analytics click tracker: there is no analytics service, so it records nothing. */
package com.tuya.android.tracker.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

public final class ViewTrackerAgent {
    public static void onClick(View view) {
    }

    public static void onLongClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
    }

    public static void onBackPressed(Activity activity) {
    }
}
