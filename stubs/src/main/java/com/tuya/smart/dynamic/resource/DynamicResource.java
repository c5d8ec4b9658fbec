/*
 * Stand-in for the SDK's downloadable language resources: with no language pack downloaded, a
 * screen keeps the resources of its own context.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;

public final class DynamicResource {
    private DynamicResource() {
    }

    /** The context whose resources a screen uses. */
    public static Context wrapContext(Context base) {
        return base;
    }
}
