package com.tuya.smart.manager.addtenant.IView;

import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.List;

public interface IOpenModeFragmentView {
    String getTitle();

    /**
     * The list comes together with the mode to show as selected.
     */
    void showOpenModes(List<OpenModeBean> list, int selectedMode);

    String getHint();

    int getMode();
}
