/*
 * Stand-in for the SDK's phone identity helper: the two random ids of this installation, made on
 * first use and kept in the preferences.
 */
package com.tuya.smart.android.common.utils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.util.UUID;

public final class PhoneUtil {
    private PhoneUtil() {
    }

    public static String getRandomId1() {
        return randomId("random_id_1");
    }

    public static String getRandomId2() {
        return randomId("random_id_2");
    }

    private static synchronized String randomId(String key) {
        String id = PreferencesUtil.getString(key);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtil.set(key, id);
        }
        return id;
    }
}
