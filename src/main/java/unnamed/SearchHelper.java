/*
 * Holds the add-device search view and, when asked, turns its search on unconditionally.
 */
package unnamed;

import com.tuya.smart.activator.device.list.search.view.ISearchDevicesView;

/**
 * Turns on the category search of the add-device page.
 */
public class SearchHelper {
    private final ISearchDevicesView view;

    public SearchHelper(ISearchDevicesView view) {
        this.view = view;
    }

    public void checkSearchEnabled() {
        view.setSearchEnabled(true);
    }
}
