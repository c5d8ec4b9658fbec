/* Stand-in for the activator SDK's grid entry: a group header or one category cell of the add-device grid. */
package com.tuya.smart.activator.ui.kit.bean;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

public class GrideData {
    private String title;
    private int spanCount;
    private int viewType;
    private CategoryLevelThirdBean categoryLevelThirdBean;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getSpanCount() { return spanCount; }
    public void setSpanCount(int spanCount) { this.spanCount = spanCount; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public CategoryLevelThirdBean getCategoryLevelThirdBean() { return categoryLevelThirdBean; }
    public void setCategoryLevelThirdBean(CategoryLevelThirdBean bean) { this.categoryLevelThirdBean = bean; }
}
