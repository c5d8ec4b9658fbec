/*
 * Declares account operations for the merchant app: reading the current user, password and
 * verification-code login, logout, upload storage signing, SMS and reset codes, registration,
 * merchant and company info, password and phone changes, and user lookup and selection.
 * getApartmentUser is the only synchronous method and returns its value directly. loginByPassword
 * and logoutApartmentUser report through a network-layer result listener, and every other method
 * uses a typed result callback.
 */
package com.tuya.smart.apartment.merchant.api.manager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.apartment.merchant.api.bean.ApartmentUser;
import com.tuya.smart.apartment.merchant.api.bean.ApartmentUserInfoBean;
import com.tuya.smart.apartment.merchant.api.bean.CompanyInfoSubmitBean;
import com.tuya.smart.apartment.merchant.api.bean.MerchantPersonalDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface IUserManager {
    /**
     * 获取当前账号信息
     */
    ApartmentUser getApartmentUser();

    /**
     * 用户登录
     * @param countryCode 区域码
     */
    void loginByPassword(String countryCode, String account, String pwd, Business.ResultListener<ApartmentUser> listener);

    /**
     * 用户登出
     */
    void logoutApartmentUser(Business.ResultListener<String> listener);

    /**
     * 获取当前设备oss临时凭证
     */
    void getUploadStorageSign(String fileType,String groupId,String storageType, String  dir, ITuyaResultCallback<StorageSign> callback);

    /**
     * Like verifyPhoneCode and loginByVerifyCode, this takes countryCode before the phone string.
     */
    void sendResetCode(String countryCode, String phone, ITuyaResultCallback<String> listener);

    /**
     * Takes eight String arguments in a row, so a swapped argument compiles without error; callers
     * must keep the declared order.
     */
    void registerMerchantAccount(String cameraPwd, String pwdType, String countryCode, String mobile, String verifyCode, String enterpriseName,String enterpriseContact, String uid, ITuyaResultCallback<Boolean> listener);

    void updateMerchantInfo(String countryCode,String mobile, String verifyCode,String enterpriseName, ITuyaResultCallback<String> listener);

    void changeMobileNumber(String countryCode,String mobile, ITuyaResultCallback<String> listener);

    void getCompanyInfo(final ITuyaResultCallback<CompanyInfoSubmitBean> listener);

    /**
     * Takes the company info as a String, while getCompanyInfo delivers a CompanyInfoSubmitBean
     * object, so the two sides don't share one type.
     */
    void saveCompanyInfo(String mobile, String verifyCode, String enterpriseName,String companyInfoSubmitBeanStr, ITuyaResultCallback<String> listener);

    /**
     * 获取商户个人信息
     */
    void getPersonalData(ITuyaResultCallback<MerchantPersonalDataBean> listener);

    void changePassword(String oldPwd, String newPwd,ITuyaResultCallback<String> listener);

    /**
     * china sits where sibling methods take countryCode, just before phone, and the int i comes
     * first.
     */
    void sendSmsCode(int i, String china, String phone, ITuyaResultCallback<String> listener);

    /**
     * 校验验证码
     */
    void verifyPhoneCode(String countryCode, String phone, String verificationCode, final ITuyaResultCallback<Boolean> listener);

    void verifyAccountCode(String countryCode, String account, final ITuyaResultCallback<Boolean> listener);

    /**
     * 验证码登录
     */
    void loginByVerifyCode(String countryCode, String phoneNumber, String smsCode, final ITuyaResultCallback<User> listener);

    void getApartmentUserInfo(String umUid,ITuyaResultCallback<ApartmentUserInfoBean> listener);

    void selectApartmentUser(String smUid,String name, String avatar, final ITuyaResultCallback<ApartmentUser> listener);

    /**
     * Delivers a raw fastjson JSONObject instead of a typed bean, so callers read its fields by
     * key.
     */
    void getUserExtraInfo(String uid,String key,final ITuyaResultCallback<JSONObject> listener);


}
