/*
 * Screen side of the BLE opening-mode list: it shows the modes, marks the chosen mode and displays
 * warning text.
 */
package com.tuya.smart.manager.addtenant.IView;

import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.List;

public interface IBleOpenModeView {
    void showOpenModes(List<OpenModeBean> list);

    void setMode(int mode);

    void showWarning(String warning);
}
