/*
 * Pager adapter that shows one ShopDeviceListFragment per shop. setShops fixes the page count and
 * titles. setDevices splits all house groups by store id into one list per page, in the order of
 * the shop ids passed. Pages are remembered by position as instantiateItem creates or restores
 * them, so device lists that arrive later reach pages already shown, and pages created later pick
 * up the stored lists. release drops those page references.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.device.bean.GroupedDeviceListBean;
import com.tuya.apartment.device.fragment.ShopDeviceListFragment;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per shop, titled with the shop's name, with the shop's devices grouped by house.
 */
public class DeviceGroupAdapter extends FragmentPagerAdapter {
    private final List<ShopListBean> shops = new ArrayList<>();
    private final List<List<GroupedDeviceListBean>> devices = new ArrayList<>();
    /**
     * Filled only in instantiateItem. A position missing here has no page yet.
     */
    private final SparseArray<ShopDeviceListFragment> pages = new SparseArray<>();
    private RecyclerView.OnScrollListener scrollListener;

    public DeviceGroupAdapter(FragmentManager fragmentManager) {
        // Only the visible page is resumed; the other pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Does not notify the pager. notifyDataSetChanged is needed afterwards for the count and
     * titles to update.
     */
    public void setShops(List<ShopListBean> shops) {
        this.shops.clear();
        this.shops.addAll(shops);
    }

    public List<String> getShopIds() {
        List<String> ids = new ArrayList<>();
        for (ShopListBean shop : shops) {
            ids.add(shop.getStoreId());
        }
        return ids;
    }

    /** Hands each shop page (in the order of shopIds) the groups of that shop. */
    public void setDevices(List<String> shopIds, List<GroupedDeviceListBean> groups) {
        devices.clear();
        // Index i of shopIds is taken as pager position i, so shopIds should follow the order of
        // setShops, as getShopIds returns it. Example: ids [A,B] and groups with store ids A, B, A
        // give page 0 two groups and page 1 one group.
        for (int i = 0; i < shopIds.size(); i++) {
            List<GroupedDeviceListBean> shopGroups = new ArrayList<>();
            for (GroupedDeviceListBean group : groups) {
                // Groups whose store id matches no shop are dropped. A null store id never
                // matches.
                if (shopIds.get(i).equals(group.getStoreId())) {
                    shopGroups.add(group);
                }
            }
            devices.add(shopGroups);
            if (pages.get(i) != null) {
                pages.get(i).setDeviceList(shopGroups);
            }
        }
    }

    /** Whether the page at position shows the top of its list (its first header). */
    public boolean isHeaderPosition(int position) {
        ShopDeviceListFragment page = pages.get(position);
        // A page not yet created counts as being at the top.
        return page == null || page.isAtTop();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a new blank page. Its list is set in instantiateItem, which also runs when the
        // fragment manager restores an existing page instead of calling getItem.
        return new ShopDeviceListFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ShopDeviceListFragment page = (ShopDeviceListFragment) super.instantiateItem(container, position);
        page.setScrollListener(scrollListener);
        // Before setDevices has run there are no lists, so the page starts empty.
        if (position < devices.size()) {
            page.setDeviceList(devices.get(position));
        }
        pages.put(position, page);
        return page;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return shops.get(position).getStoreName();
    }

    public void release() {
        pages.clear();
    }
}
