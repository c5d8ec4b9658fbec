/*
 * Contract for settings data: cache size and clearing, logout, menu rows, language choice by
 * index, and push notification state.
 */
package com.tuya.onelock.personalcenter.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingModel {
    String getCacheSize();

    void clearCache();

    void logout();

    List<MenuBean> getMenuList();

    String[] getLanguages();

    int getLanguageIndex();

    void setLanguageIndex(int languageIndex);

    void refreshPushStatus();

    void setPushEnabled(boolean enabled);
}
