package com.tuya.onelock.personalcenter.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * Personal info screen: shows the nickname and menu rows.
 */
public interface IPersonalInfoView extends IView {
    /**
     * show the dialog that edits the nickname
     */
    void showEditNicknameDialog(String nickname);

    /**
     * show menu list
     */
    void showMenuList(List<MenuBean> menuList);

    void showToast(String toast);
}
