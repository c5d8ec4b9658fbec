/* Stand-in for the crash catcher's callback: told of a crash (log path, emergency note, stack trace). */
package com.tuya.smart.crashcaught;

public interface ICrashCallback {
    void onResult(String path, String emergency, String stackTrace);
}
