package com.tuya.onelock.sdk.basebusiness.api;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.smart.android.user.bean.User;

/**
 * 用户模块接口
 */
public interface IUser {
    /**
     * 注册手机验证码
     * @param countryCode 国家区号 "86"
     * @param phone 电话号码
     */
    public void sendVerificationCode(String countryCode, String phone, ICommonResultCallback<Boolean> callback);

    /**
     * @param countryCode 国家区号
     * @param phoneNumber 手机号
     * @param code 验证码
     * @param callback 回调
     */
    public void loginWithVerificationCode(String countryCode, String phoneNumber, String code, ICommonResultCallback<User> callback);

    /**
     * 手机密码登录接口
     * @param countryCode 国家区号
     * @param phoneNumber 电话号码
     * @param password 密码
     * @param callback 回调
     */
    public void loginWithPassword(String countryCode, String phoneNumber, String password, ICommonResultCallback<User> callback);

    /**
     * 验证验证码
     */
    public void checkVerificationCode(String countryCode, String code, ICommonResultCallback<Boolean> callback);
}
