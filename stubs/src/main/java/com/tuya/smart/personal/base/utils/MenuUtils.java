/* Stand-in for the SDK's menu helper: turns sections of IMenuBean into the MenuBean rows lists show. */
package com.tuya.smart.personal.base.utils;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public final class MenuUtils {

    /** Makes the row of one item; a null converter gives the plain row. */
    public interface ChangeToMenuBeans {
        MenuBean toMenuBean(IMenuBean bean);
    }

    /** The rows of all sections, in order. */
    public static List<MenuBean> toMenuBeans(List<List<IMenuBean>> sections, ChangeToMenuBeans converter) {
        ArrayList<MenuBean> rows = new ArrayList<>();
        for (List<IMenuBean> section : sections) {
            for (IMenuBean bean : section) {
                rows.add(converter != null ? converter.toMenuBean(bean) : toMenuBean(bean));
            }
        }
        return rows;
    }

    static MenuBean toMenuBean(IMenuBean bean) {
        MenuBean row = new MenuBean();
        row.setData(bean);
        row.setTag(bean.getTag());
        row.setTitle(bean.getTitle());
        row.setSubTitle(bean.getSubTitle());
        row.setIconResId(bean.getIconResId());
        row.setTitleSize(bean.getTitleSize());
        row.setUri(bean.getTarget());
        row.setItemContentDesc(bean.getItemContentDesc());
        return row;
    }
}
