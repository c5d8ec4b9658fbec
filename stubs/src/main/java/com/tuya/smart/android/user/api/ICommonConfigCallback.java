/* Stand-in for the SDK's user callback ICommonConfigCallback. */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.CommonConfigBean;
public interface ICommonConfigCallback {
    void onError(String code, String error);

    void onSuccess(CommonConfigBean bean);
}
