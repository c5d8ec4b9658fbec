/* Stand-in for the activator SDK's category group bean: a titled group of the add-device grid. */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

public class CategoryLevelTwoBean {
    private String name;
    private List<CategoryLevelThirdBean> level3Items;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<CategoryLevelThirdBean> getLevel3Items() { return level3Items; }
    public void setLevel3Items(List<CategoryLevelThirdBean> level3Items) { this.level3Items = level3Items; }
}
