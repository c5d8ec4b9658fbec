package com.tuya.onelock.sdk.password.api;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.PasswordType;

/**
 * Every call reports through its callback, not a return value. createPassword takes one plaintext
 * String named pwdList, while checkPasswordList takes a List of plaintexts.
 */
public interface IPasswordManager {
    /**
     * 分页获取密码列表
     * @param uid uid
     * @param deviceId 设备id
     * @param pageNo 页码。
     * @param pageSize 页大小
     * @param callback 返回结果回调
     */
    void getPasswordList(long uid, String deviceId, int pageNo, int pageSize,
                         ICommonResultCallback<ArrayList<PasswordAcquireBean>> callback);
    /**
     * 根据id获取密码信息
     * @param uid uid
     * @param deviceId 设备id
     * @param pwdId 密码id
     * @param callback 返回结果回调
     */
    void getPasswordById(long uid, String deviceId, long pwdId, ICommonResultCallback<PasswordAcquireBean> callback);

    /**
     * 修改指定密码名
     * @param uid uid
     * @param deviceId 设备id
     * @param pwdId 密码id
     * @param pwdName 修改后的名字。
     * @param callback 返回结果回调
     */
    void updatePasswordName(long uid, String deviceId, long pwdId, String pwdName, ICommonResultCallback<Object> callback);


    /**
     * 获取密码信息
     * @param uid uid
     * @param deviceId 设备id
     * @param callback 返回结果回调
     */
    void getPasswordInfo(long uid, String deviceId, ICommonResultCallback<PasswordAcquireBean> callback);

    /**
     * 校验密码列表是否有冲突。
     * @param uid uid
     * @param devId 设备id
     * @param pwdList 密码明文列表
     * @param callback 返回结果回调
     */
    void checkPasswordList(long uid, String devId, List<String> pwdList, ICommonResultCallback<Boolean> callback);

    /**
     * 创建密码。
     * @param uid uid
     * @param devId 设备id
     * @param pwdType 密码类型。
     * @param gmtStart 密码生效时间
     * @param gmtExpired 密码失效时间
     * @param pwdList 密码明文。
     * @param callback 返回结果回调
     */
    void createPassword(long uid, String devId, PasswordType pwdType, long gmtStart, long gmtExpired, String pwdList,
                        ICommonResultCallback<PasswordAcquireBean> callback);

    /**
     * Ends use of this manager. It takes no callback, so the caller gets no result from it.
     */
    void onDestroy();
}
