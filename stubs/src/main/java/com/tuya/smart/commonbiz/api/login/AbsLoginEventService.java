/* Stand-in for the SDK's login-event service: what happens on logout, and the way to the login screen. */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseService;

public abstract class AbsLoginEventService extends BaseService {
    public abstract void onLogout(Context context);

    public abstract void gotoLogin(Context context, Bundle bundle);
}
