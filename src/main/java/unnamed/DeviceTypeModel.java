/*
 * Model behind the add-device grid. Each requestDeviceTypes call sends one asynchronous request
 * through the model's own Business instance. The outcome is reported through BaseModel's
 * resultSuccess or resultError.
 */
package unnamed;

import android.content.Context;

import com.tuya.onelock.config.model.IDeviceTypeModel;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * Loads the category groups of the add-device grid: 1041111 with the groups, or 1011111 with the
 * error.
 */
public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {
    /**
     * One Business per model, ended by release. onDestroy goes through release, so both end it.
     */
    private final Business business = new Business();

    public DeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestDeviceTypes() {
        business.asyncArrayList(new TuyaApiParams("tuya.m.device.category.list", "1.0"), CategoryLevelTwoBean.class,
                new Business.ResultListener<ArrayList<CategoryLevelTwoBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<CategoryLevelTwoBean> result, String apiName) {
                        // The error code and message come from the response; the result list
                        // passed to onFailure is ignored.
                        resultError(1011111, response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<CategoryLevelTwoBean> result, String apiName) {
                        // The list is passed on exactly as it was received.
                        resultSuccess(1041111, result);
                    }
                });
    }

    @Override
    public void release() {
        business.onDestroy();
    }

    @Override
    public void onDestroy() {
        release();
    }
}
