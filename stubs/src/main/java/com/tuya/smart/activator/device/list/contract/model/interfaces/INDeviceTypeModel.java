/*
 * Stand-in for the activator SDK's category model contract (readable names): the category cache
 * with its gateway kinds, the pairing guide and the category detail.
 */
package com.tuya.smart.activator.device.list.contract.model.interfaces;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

public interface INDeviceTypeModel {
    /** Loads the categories into the cache. */
    void requestCategories();

    /** The cached category of a grid cell, or null when it is not cached. */
    CategoryLevelThirdBean getCachedCategory(int position, String category);

    /** Fetches the detail of a category that is not cached. */
    void requestCategoryDetail(CategoryLevelThirdBean bean, int position, String category);

    void requestGuide();

    CategoryLevelThirdBean getWifiGatewayType();

    CategoryLevelThirdBean getCableGatewayType();

    void onDestroy();
}
