/*
 * Feeds a ViewPager one ShopRoomListFragment per shop. Shops are set first, then each shop's
 * grouped rooms arrive by store id and are cached in rooms. Pages created later pick them up in
 * instantiateItem, while pages already created get them pushed by setGroupedCommunities. pages
 * maps positions to the live fragments for that push and for the refresh check, and onDestroy
 * drops those references. The presenter and scroll listener must be set before pages are
 * instantiated, because that is the only time they are handed over.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.manager.bean.GroupedCommunityListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page per shop, titled with the shop's name, listing its houses and their rooms.
 */
public class RoomPagerAdapter extends FragmentPagerAdapter {
    private final List<ShopListBean> shops = new ArrayList<>();
    /**
     * Maps a store id to that shop's houses with their rooms. A shop not loaded yet has no entry,
     * so its page gets null, which setRooms ignores.
     */
    private final Map<String, List<GroupedCommunityListBean>> rooms = new HashMap<>();
    private final SparseArray<ShopRoomListFragment> pages = new SparseArray<>();
    private HousingResourcesPresenter presenter;
    private RecyclerView.OnScrollListener scrollListener;

    public RoomPagerAdapter(FragmentManager fragmentManager) {
        // Only the current page reaches the resumed state; the other pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setPresenter(HousingResourcesPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** The pages look the same for every action; the presenter acts on the pick. */
    public void setActionType(int actionType) {
    }

    public void setShops(List<ShopListBean> shops) {
        // The shops are copied, so later changes to the caller's list don't reach the adapter.
        this.shops.clear();
        this.shops.addAll(shops);
    }

    public void setGroupedCommunities(String storeId, List<GroupedCommunityListBean> groups) {
        rooms.put(storeId, groups);
        // A page not created yet has no entry in pages and is skipped here; it gets the data from
        // rooms when instantiated.
        for (int i = 0; i < shops.size(); i++) {
            if (storeId.equals(shops.get(i).getStoreId()) && pages.get(i) != null) {
                pages.get(i).setRooms(groups);
            }
        }
    }

    /** A page may pull to refresh while its list is at the top. */
    public boolean canRefresh(int position) {
        ShopRoomListFragment page = pages.get(position);
        // A position with no created page counts as at the top, so refreshing is allowed there.
        return page == null || page.isAtTop();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a new, empty fragment. FragmentPagerAdapter calls this only when no fragment
        // exists for the position, and instantiateItem then fills it.
        return new ShopRoomListFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the FragmentManager still holds, so the wiring below runs on
        // every instantiation and refreshes the page with the cached rooms.
        ShopRoomListFragment page = (ShopRoomListFragment) super.instantiateItem(container, position);
        page.setPresenter(presenter);
        page.setScrollListener(scrollListener);
        page.setRooms(rooms.get(shops.get(position).getStoreId()));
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

    public void onDestroy() {
        pages.clear();
    }
}
