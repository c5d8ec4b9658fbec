/*
 * Turns the user-info response into a yes or no for CheckPasswordCallBack: yes only when the
 * extras map has passwordSet equal to 1, and no on failure, a null body or a missing key.
 */
package com.tuya.onelock.key.manager.presenter

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.interior.bean.UserExBean

class UserInfoCallback(
    private val callback: BaseKeyManagerPresenter.CheckPasswordCallBack,
) : Business.ResultListener<UserExBean> {
    override fun onFailure(bizCode: BusinessResponse?, bizData: UserExBean?, apiName: String?) {
        callback.onResult(false)
        L.d("key_manager", "KeyManager getUserInfo fail : ${bizCode?.errorCode} : ${bizCode?.errorMsg}")
    }

    override fun onSuccess(bizCode: BusinessResponse?, userExBean: UserExBean?, apiName: String?) {
        // The value is compared by equals with the Int 1, so a stored 1L or 1.0 gives false.
        if (userExBean != null && userExBean.extras != null && userExBean.extras.containsKey("passwordSet")
            && userExBean.extras["passwordSet"] == 1){
            callback.onResult(true)
        }else {
            L.d("key_manager", "KeyManager checkPassword fail passwordSet 0 or null")
            callback.onResult(false)
        }
    }

}
