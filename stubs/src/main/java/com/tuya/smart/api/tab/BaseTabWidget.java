/* Stand-in for the SDK's bottom-tab contract: a tab gives its bar view and its page; the host calls back on clicks and selection. */
package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseTabWidget {

    public abstract View getTabView(Context context);

    public abstract Fragment getFragment();

    /** Called by the host after the tab's page is shown. */
    public void onTabSelected() {
    }

    /** Called by the host on a click of the tab view; true means the tab handled it and is not selected. */
    public boolean onTabClick(View tabView) {
        return false;
    }
}
