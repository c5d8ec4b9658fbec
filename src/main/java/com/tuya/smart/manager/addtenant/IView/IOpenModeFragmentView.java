package com.tuya.smart.manager.addtenant.IView;

import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.List;

public interface IOpenModeFragmentView {
    String getTitle();

    /** lockStatus is the lock's device status (LockStatus). */
    void showOpenModes(List<OpenModeBean> list, int lockStatus);

    String getHint();

    int getMode();
}
