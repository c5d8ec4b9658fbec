/*
 * Builds the housing tab around one HousingResourcesPresenter that it shares with a
 * SelectRoomViewDelegate and a RoomPagerAdapter. The delegate hosts the pages, the adapter holds
 * one page per shop, and the presenter loads the data and calls back through
 * IHousingResourcesView. A load starts on creation, on pull-to-refresh and on every
 * HousingResourceTabRefreshBean event. Every load ends in onLoadFinished. The bus registration
 * made at creation is undone in onDestroyView, which also tears down the delegate, the adapter and
 * the presenter.
 */
package com.tuya.smart.manager.houseresources;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.apartment.apartmentmerchantbase.event.HousingResourceTabRefreshEvent;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.manager.bean.GroupedCommunityListBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.Date;
import java.util.List;

import unnamed.HousingResourceTabRefreshBean;
import unnamed.HousingResourcesPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.RoomPagerAdapter;
import unnamed.RouteManager;
import unnamed.SelectRoomViewDelegate;

/**
 * The housing-resources tab: the merchant's shops, one page each, with their houses and rooms. A
 * tap on the tab, or a pull down, reloads them; a tapped room opens its page, a tapped house its
 * screen, and "Add house" the screen that adds one.
 */
public class HousingResourcesFragment extends BaseFragment implements IHousingResourcesView, HousingResourceTabRefreshEvent {
    private SelectRoomViewDelegate delegate;
    private HousingResourcesPresenter presenter;
    private RoomPagerAdapter pagerAdapter;
    private SwipeToLoadLayout swipeLayout;

    public static HousingResourcesFragment newInstance() {
        return new HousingResourcesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merchant_fragment_housing_resources, container, false);
        presenter = new HousingResourcesPresenter(getActivity(), this);
        // Called before the first requestRooms below, so that request already sees this setting.
        presenter.setListHouses(true);
        initToolbar(view);
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(R.string.am_house_resource_tab_title);
        TextView add = mToolbar.findViewById(R.id.tv_right_color);
        add.setText(R.string.am_add_house);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(v -> RouteManager.open(getActivity(), "merchant_add_room"));
        delegate = new SelectRoomViewDelegate(getActivity());
        // The delegate and the adapter get the same presenter as the fragment. The adapter is
        // handed to the delegate only after its presenter is set.
        delegate.setPresenter(presenter);
        pagerAdapter = new RoomPagerAdapter(getChildFragmentManager());
        pagerAdapter.setPresenter(presenter);
        delegate.setAdapter(pagerAdapter);
        swipeLayout = view.findViewById(R.id.swipe_layout_container);
        // A pull-down runs the same requestRooms as the first load. The spinner it shows is
        // stopped in onLoadFinished.
        swipeLayout.setOnRefreshListener(() -> presenter.requestRooms());
        swipeLayout.addView(delegate.getContentView());
        // The delegate's content is both the child of the swipe layout and its target view.
        swipeLayout.setTargetView(delegate.getContentView());
        // The start date is set before the first request is made.
        presenter.setStartDate(new Date());
        presenter.requestRooms();
        // Registered last, once the presenter exists, because onEvent calls the presenter straight
        // away.
        TuyaSdk.getEventBus().register(this);
        return view;
    }

    @Override
    public void onEvent(HousingResourceTabRefreshBean eventBean) {
        presenter.requestRooms();
    }

    @Override
    public void showShops(List<ShopListBean> shops) {
        // A null or empty list only shows the empty state and leaves the pages and adapter as they
        // were.
        delegate.showEmpty(shops == null || shops.isEmpty());
        if (shops != null && !shops.isEmpty()) {
            // The page count is set before the adapter gets its shops and before the pages are
            // told to change.
            delegate.setPageCount(shops.size());
            pagerAdapter.setShops(shops);
            delegate.notifyPagesChanged();
            // Hands the delegate's current page to the presenter once the pages have been rebuilt.
            presenter.setSelectedPosition(delegate.getSelectedPosition());
        }
    }

    @Override
    public void showGroupedRooms(String communityId, List<GroupedCommunityListBean> groupedRooms) {
        // Rooms go straight to the adapter, keyed by communityId, and the fragment keeps no copy.
        pagerAdapter.setGroupedCommunities(communityId, groupedRooms);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(getActivity());
    }

    @Override
    public void onLoadFinished() {
        // Both the refresh spinner and the loading dialog end here, whichever one the load started
        // with.
        swipeLayout.setRefreshing(false);
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void setStartDate(Date date) {
        delegate.setStartDate(date);
    }

    @Override
    public void setDateRange(Date start, Date end) {
        delegate.setDateRange(start, end);
    }

    @Override
    public int getSelectedPosition() {
        return delegate.getSelectedPosition();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before the presenter is destroyed, so a tab event can no longer call
        // requestRooms on it.
        TuyaSdk.getEventBus().unregister(this);
        delegate.onDestroy();
        pagerAdapter.onDestroy();
        presenter.onDestroy();
    }
}
