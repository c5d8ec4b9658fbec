/*
 * Callbacks a housing-resources presenter uses to drive its screen: the shop pages, the grouped
 * rooms of a community, the loading state, the start date and date range, and the page in view.
 */
package com.tuya.smart.manager.houseresources;

import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.manager.bean.GroupedCommunityListBean;

import java.util.Date;
import java.util.List;

/**
 * A screen of the merchant's rooms: one page per shop, the shop's houses with their rooms.
 */
public interface IHousingResourcesView {

    void showShops(List<ShopListBean> shops);

    void showGroupedRooms(String communityId, List<GroupedCommunityListBean> groupedRooms);

    void showLoading();

    /** Ends the loading and the pull-to-refresh. */
    void onLoadFinished();

    void setStartDate(Date date);

    void setDateRange(Date start, Date end);

    /** The page (shop) shown. */
    int getSelectedPosition();
}
