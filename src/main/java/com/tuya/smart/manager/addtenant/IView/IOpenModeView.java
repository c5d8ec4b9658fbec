/*
 * Screen side of the opening-mode list: it shows the modes together with the lock's status and can
 * close its own screen.
 */
package com.tuya.smart.manager.addtenant.IView;

import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.List;

public interface IOpenModeView {
    /** lockStatus is the lock's device status (LockStatus). */
    void showOpenModes(List<OpenModeBean> openModeBeans, int lockStatus);

    void finishActivity();
}
