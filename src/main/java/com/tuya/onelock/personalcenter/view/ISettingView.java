/*
 * View contract for the settings screen: shows its menu rows and can close its own activity.
 */
package com.tuya.onelock.personalcenter.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingView extends IView {
    void showMenuList(List<MenuBean> menuList);

    void finishActivity();
}
