/* Stand-in for the activator SDK's grid click callback: a category cell was tapped. */
package com.tuya.smart.activator.device.list.interfaces;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

public interface IHandClickCallBack {
    void onCategoryClick(CategoryLevelThirdBean bean, int position, String category);
}
