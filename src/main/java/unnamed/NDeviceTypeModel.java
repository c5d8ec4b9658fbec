/*
 * Keeps an in-memory map from category key to CategoryLevelThirdBean, filled by requestCategories
 * and by each category detail fetch, and read without a network call by getCachedCategory and the
 * two gateway getters. All network calls go through one Business instance, and only detail and
 * guide results reach the handler through resultSuccess or resultError; a failed category list or
 * guide reports nothing. The getters return null until a matching bean has been cached, and
 * onDestroy ends the Business.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.activator.device.list.contract.model.interfaces.INDeviceTypeModel;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The category cache of the add-device page (link modes and the gateway kinds), the pairing guide
 * and the detail of a category that is not cached. Results go to the presenter's handler:
 * 1081111 guide, 1061111 category detail, 1011111 error.
 */
public class NDeviceTypeModel extends BaseModel implements INDeviceTypeModel {
    private final Business business = new Business();
    /**
     * Keyed by getCategory(); a later put for the same key replaces the earlier bean, so a detail
     * fetch overwrites the list entry.
     */
    private final Map<String, CategoryLevelThirdBean> cache = new HashMap<>();

    public NDeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestCategories() {
        business.asyncArrayList(new TuyaApiParams("tuya.m.device.category.list", "1.0"), CategoryLevelTwoBean.class,
                new Business.ResultListener<ArrayList<CategoryLevelTwoBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<CategoryLevelTwoBean> result, String apiName) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<CategoryLevelTwoBean> result, String apiName) {
                        for (CategoryLevelTwoBean group : result) {
                            // Groups without third-level items are skipped.
                            if (group.getLevel3Items() != null) {
                                for (CategoryLevelThirdBean item : group.getLevel3Items()) {
                                    cache.put(item.getCategory(), item);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public CategoryLevelThirdBean getCachedCategory(int position, String category) {
        return cache.get(category);
    }

    @Override
    public void requestCategoryDetail(CategoryLevelThirdBean bean, int position, String category) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.category.detail", "1.0");
        // The request uses the bean's category, not the category argument.
        params.putPostData("category", bean.getCategory());
        business.asyncRequest(params, CategoryLevelThirdBean.class, new Business.ResultListener<CategoryLevelThirdBean>() {
            @Override
            public void onFailure(BusinessResponse response, CategoryLevelThirdBean result, String apiName) {
                // Only detail failures are reported, with the server's code and message.
                resultError(1011111, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, CategoryLevelThirdBean result, String apiName) {
                // The cache holds the bean before the presenter is told.
                cache.put(result.getCategory(), result);
                resultSuccess(1061111, result);
            }
        });
    }

    @Override
    public void requestGuide() {
        business.asyncRequest(new TuyaApiParams("tuya.m.device.guide.get", "1.0"), TyGuideInfoBean.class,
                new Business.ResultListener<TyGuideInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse response, TyGuideInfoBean result, String apiName) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, TyGuideInfoBean result, String apiName) {
                        resultSuccess(1081111, result);
                    }
                });
    }

    @Override
    public CategoryLevelThirdBean getWifiGatewayType() {
        // Looked up by a fixed category key; null until the list or a detail fetch has cached it.
        return cache.get("wf_zig_wg2");
    }

    @Override
    public CategoryLevelThirdBean getCableGatewayType() {
        return cache.get("ca_zig_wg2");
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
