/*
 * Inflates the device list layout and connects its ViewPager and tab row to a DeviceGroupAdapter.
 * setGroupAdapter must be called before refreshGroups or getShopIds, since both use the adapter.
 * setEmpty switches between the pager with its tabs and the empty view. release detaches the
 * adapter from the pager.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * The content of the device list: a tab per shop over the shop pages, or the empty view when the
 * merchant has no shop.
 */
public class DeviceListManager {
    private final View contentView;
    private final ViewPager viewPager;
    private final TabLayout tabLayout;
    private final View emptyView;
    private DeviceGroupAdapter groupAdapter;

    public DeviceListManager(Activity activity) {
        // Inflated with no parent, so the caller adds getContentView to its own layout.
        contentView = LayoutInflater.from(activity).inflate(R.layout.merchant_device_list_content, null);
        viewPager = contentView.findViewById(R.id.vp_devices);
        tabLayout = contentView.findViewById(R.id.tab_shops);
        emptyView = contentView.findViewById(R.id.rl_empty);
    }

    /** The pages need nothing from the presenter: one answer holds all the shops' devices. */
    public void setPresenter(DeviceListPresenter presenter) {
    }

    public void setGroupAdapter(DeviceGroupAdapter groupAdapter) {
        this.groupAdapter = groupAdapter;
        viewPager.setAdapter(groupAdapter);
        // Tabs are built from the adapter's page titles, one per shop, and follow the pager's
        // selection.
        tabLayout.setupWithViewPager(viewPager);
    }

    public View getContentView() {
        return contentView;
    }

    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(empty ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Keeps every shop page alive, so each holds its devices while others show. */
    public void setShopCount(int count) {
        // The limit is never below 1, so a count of 0 becomes 1.
        viewPager.setOffscreenPageLimit(Math.max(1, count));
    }

    public void refreshGroups() {
        // Rebuilds the page count and the tab titles after setShops.
        groupAdapter.notifyDataSetChanged();
    }

    public List<String> getShopIds() {
        return groupAdapter.getShopIds();
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public void release() {
        viewPager.setAdapter(null);
    }
}
