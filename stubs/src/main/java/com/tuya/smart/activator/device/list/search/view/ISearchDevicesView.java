/* Stand-in for the activator SDK's search view contract. */
package com.tuya.smart.activator.device.list.search.view;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;

public interface ISearchDevicesView {
    void setSearchEnabled(boolean enabled);

    void onSearchOpen();

    void onSearchResult(PageDevicesBean pageDevicesBean);

    void onSearchCountChanged(int count);
}
