/*
 * Stand-in for the SDK's web constants: the domain white list of web pages, loaded from the list
 * that the app stored (a JSON array of domains) in its preferences, and the list that the terms
 * event stored (WhiteListCache).
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.WhiteListCache;

public final class Constants {
    private static final List<String> WHITE_LIST = new ArrayList<>();

    private Constants() {
    }

    /**
     * Whether the host is a white-listed domain or one of its subdomains; a page with no host is
     * one of the app's own files (file:///android_asset), which the list does not restrict.
     */
    public static synchronized boolean containsWhiteList(String host) {
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        List<String> domains = new ArrayList<>(WHITE_LIST);
        List<String> stored = WhiteListCache.loadWhiteList().domainWhiteList;
        if (stored != null) {
            domains.addAll(stored);
        }
        for (String domain : domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /** Loads the list stored under key (the SDK's store storeName is the one preferences store here). */
    public static synchronized void updateWhiteList(Context context, String storeName, String key) {
        String stored = PreferencesUtil.getString(key);
        if (!TextUtils.isEmpty(stored)) {
            WHITE_LIST.clear();
            WHITE_LIST.addAll(JSON.parseArray(stored, String.class));
        }
    }
}
