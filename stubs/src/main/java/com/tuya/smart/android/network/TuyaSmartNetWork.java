/* Stand-in for the SDK's network module: the application it was started with. */
package com.tuya.smart.android.network;

import android.content.Context;

public final class TuyaSmartNetWork {
    public static Context mAppContext;
}
