/*
 * Callbacks through which the device-type page receives its grid entries, a guide to display, or
 * an error message.
 */
package com.tuya.onelock.config.contract;

import com.tuya.onelock.config.bean.AmGrideData;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;

import java.util.List;

/**
 * 类型选择界面
 */
public interface IDeviceTypeView {

    void showDeviceTypes(List<AmGrideData> types);
    void showGuide(TyGuideInfoBean guideBean);
    void showError(String msg);
}
