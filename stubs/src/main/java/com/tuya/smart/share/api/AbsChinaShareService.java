/* Stand-in for the SDK's WeChat share service contract; no implementation is registered. */
package com.tuya.smart.share.api;

import android.content.Context;

import unnamed.BaseService;

public abstract class AbsChinaShareService extends BaseService {
    public abstract boolean isWeChatInstalled();

    public abstract void registerApp(Context context, String appKey, boolean checkSignature);

    public abstract void shareTextToWeChat(String text);
}
