package com.tuya.onelock.sdk.basebusiness.api;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 获取家庭信息接口
 */
public interface IHomeInfo {
    /**
     * 查询家庭信息
     */
    public void getHomeInfo(long homeId, ICommonResultCallback<HomeBean> callback);

    /**
     * 获取当前家庭ID
     */
    public void getCurrentHomeId(ICommonResultCallback<Long> callback);

    /**
     * 获取家庭数量
     */
    public void getHomeCount(ICommonResultCallback<Long> callback);
}
