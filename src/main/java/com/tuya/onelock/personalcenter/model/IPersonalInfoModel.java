package com.tuya.onelock.personalcenter.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * Personal info model: the nickname, the menu rows and the user's refresh.
 */
public interface IPersonalInfoModel extends IModel {
    void updateNickNameAction(String nickname);

    List<MenuBean> loadMenus();

    String getCurrentNickName();

    void updateUserInfo();
}
