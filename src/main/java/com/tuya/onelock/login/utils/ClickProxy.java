/*
 * Wraps a click listener with a time gate: onClick compares the uptime clock with the last click
 * it passed on, then either forwards to origin or calls again.
 */
package com.tuya.onelock.login.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes on a click only when the previous one passed at least interval ms earlier; a click too
 * soon goes to IAgain instead.
 */
public class ClickProxy implements View.OnClickListener {

    public interface IAgain {
        void onAgain();
    }

    private final View.OnClickListener origin;
    private final long interval;
    private final IAgain again;
    private long lastClick;

    public ClickProxy(View.OnClickListener origin, long interval, IAgain again) {
        this.origin = origin;
        this.interval = interval;
        this.again = again;
    }

    @Override
    public void onClick(View v) {
        // Uptime counts since boot, so changes to the wall clock can't open or shut the gate.
        long now = SystemClock.uptimeMillis();
        // lastClick 0 means no click has passed yet. Only passed clicks move it, so with interval
        // 1000, clicks at 5000, 5600 and 6100 pass, go to again, and pass, because the gap is
        // measured from 5000.
        if (lastClick != 0 && now - lastClick < interval) {
            if (again != null) {
                again.onAgain();
            }
            return;
        }
        lastClick = now;
        origin.onClick(v);
    }
}
