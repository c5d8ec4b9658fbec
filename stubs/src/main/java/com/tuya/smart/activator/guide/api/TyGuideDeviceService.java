/* Stand-in for the activator SDK's guide service: the category detail (link modes) from the stand-in cloud. */
package com.tuya.smart.activator.guide.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;

import java.util.HashMap;
import java.util.Map;

import standin.Cloud;
import unnamed.BaseService;

public class TyGuideDeviceService extends BaseService {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void requestCategoryDetail(int level, String category, IResultResponse<CategoryLevelThirdBean> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        try {
            CategoryLevelThirdBean bean = JSON.parseObject(JSON.toJSONString(
                    Cloud.call("tuya.m.device.category.detail", params)), CategoryLevelThirdBean.class);
            main.post(() -> response.onSuccess(bean));
        } catch (Cloud.CloudException e) {
            main.post(() -> response.onError(e.code, e.getMessage()));
        }
    }
}
