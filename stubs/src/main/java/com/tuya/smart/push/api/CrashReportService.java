/* Stand-in for the SDK's crash-report service: there is no crash-report server, it keeps only its switch. */
package com.tuya.smart.push.api;

import android.content.Context;

public class CrashReportService {
    private boolean opened;

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
    }

    public void close(Context context) {
        opened = false;
    }
}
