/*
 * Implemented by the home activity to hide both bottom panels, show the add-device panel, or show
 * the error panel.
 */
package com.tuya.onelock.home.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * In the activity's showError, type 2 hides the retry button.
 */
public interface IOneLockView extends IView {
    /**
     * 取消布层（取消最下层布局）
     */
    void hideLayouts();

    /**
     * 展示最下层布局
     */
    void showLayout();
    /**
     * 显示错误布局
     */
    void showError(String errorText, int type);
}
