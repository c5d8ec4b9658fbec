/*
 * Loads the merchant's shops, then the houses of the shop the screen selects. It turns them into
 * groups for the view and opens a tapped room or house. requestRooms fills the shop list, and
 * setSelectedPosition maps a page index to a store id and loads that shop's detail. Action type
 * and dates are set beforehand and are copied into the room screen's bundle. Every callback checks
 * the destroyed flag, so nothing reaches the view after onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.apartment.house.manager.house.activity.HouseRoomManagerActivity;
import com.tuya.smart.apartment.merchant.api.bean.CommunityListBean;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.manager.bean.GroupedCommunityListBean;
import com.tuya.smart.manager.houseresources.IHousingResourcesView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads the merchant's shops, then the houses and rooms of the shop shown, and opens a picked
 * room for the action the screen was opened for: the house password (222) or the room's page
 * (check-in, check-out 666, rent period 555, open door 111). The room's screen is started for
 * request 88, whose OK result closes a picker. The housing tab lists each house of a community
 * under its own header, which opens the house's screen; a community with no house keeps its own.
 */
public class HousingResourcesPresenter {
    /**
     * Request code of the room screens started from openRoom.
     */
    public static final int REQUEST_ROOM_ACTION = 88;

    private final Activity activity;
    private final IHousingResourcesView view;
    private final List<ShopListBean> shops = new ArrayList<>();
    /**
     * Stays -1 until setActionType is called, and is passed to the room screen as it stands.
     */
    private int actionType = -1;
    /**
     * Both dates are null until set and are put into the bundle even when null.
     */
    private Date startDate;
    private Date endDate;
    private boolean destroyed;
    /**
     * When true, a community with group rooms is split into one group per house; when false, every
     * community stays a single group.
     */
    private boolean listHouses;

    public HousingResourcesPresenter(Activity activity, IHousingResourcesView view) {
        this.activity = activity;
        this.view = view;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setListHouses(boolean listHouses) {
        this.listHouses = listHouses;
    }

    public void setStartDate(Date date) {
        startDate = date;
        view.setStartDate(date);
    }

    public void setDateRange(Date start, Date end) {
        startDate = start;
        endDate = end;
        view.setDateRange(start, end);
    }

    public void requestRooms() {
        view.showLoading();
        GatewayRepository.getInstance().getShopList(new ITuyaResultCallback<ArrayList<ShopListBean>>() {
            @Override
            public void onSuccess(ArrayList<ShopListBean> result) {
                if (destroyed) {
                    return;
                }
                // Kept so setSelectedPosition can turn a page position into a store id.
                shops.clear();
                shops.addAll(result);
                view.showShops(result);
                // With no shops, no detail load follows, so loading ends here. Otherwise it ends
                // in setSelectedPosition's callbacks.
                if (result.isEmpty()) {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showError(errorMessage);
            }
        });
    }

    /** Loads the houses and rooms of the shop on page position. */
    public void setSelectedPosition(int position) {
        // Positions outside the loaded shop list are ignored, including every position before the
        // first load returns.
        if (position < 0 || position >= shops.size()) {
            return;
        }
        final String storeId = shops.get(position).getStoreId();
        // The store id must be numeric, or parseLong throws. The call also needs a logged-in user
        // for its uid.
        GatewayRepository.getInstance().getShopDetail(TuyaHomeSdk.getUserInstance().getUser().getUid(),
                Long.parseLong(storeId), new ITuyaResultCallback<ShopDetailBean>() {
                    @Override
                    public void onSuccess(ShopDetailBean result) {
                        if (destroyed) {
                            return;
                        }
                        List<GroupedCommunityListBean> groups = new ArrayList<>();
                        for (CommunityListBean house : result.getHouses()) {
                            // A community with 3 group rooms and listHouses set gives 3 groups,
                            // all with its home id and block. With listHouses off, or with no
                            // group rooms, it gives one group of its room infos.
                            if (!listHouses || house.getGroupRooms().isEmpty()) {
                                groups.add(new GroupedCommunityListBean(house.getHomeId(),
                                        house.getBlock(), house.getRoomInfos()));
                                continue;
                            }
                            for (GroupRoomsBean rooms : house.getGroupRooms()) {
                                groups.add(new GroupedCommunityListBean(house.getHomeId(), house.getBlock(), rooms));
                            }
                        }
                        view.showGroupedRooms(storeId, groups);
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        showError(errorMessage);
                    }
                });
    }

    public void openRoom(String homeId, RoomItemBean room) {
        Bundle bundle = new Bundle();
        bundle.putString("merchant_home_id", homeId);
        bundle.putString("merchant_room_id", room.getRoomId());
        bundle.putInt("merchant_action_type", actionType);
        bundle.putSerializable("merchant_date_start", startDate);
        bundle.putSerializable("merchant_date_end", endDate);
        // Action type 222 routes to the house-password screen; every other value, including -1,
        // routes to the room detail screen.
        RouteManager.open(RouteManager.build(activity, actionType == 222 ? "merchant_house_password"
                : "merchant_room_detail", bundle, REQUEST_ROOM_ACTION));
    }

    /** The screen of a listed house: its rooms, its number and its deletion. */
    public void openHouse(GroupedCommunityListBean group) {
        // A group with no house opens nothing when tapped.
        if (group.getHouse() != null) {
            activity.startActivity(new Intent(activity, HouseRoomManagerActivity.class)
                    .putExtra("community_name", group.getCommunity())
                    .putExtra("community_house_rooms", group.getHouse())
                    .putExtra("merchant_home_id", group.getHomeId()));
        }
    }

    /**
     * After onDestroy, errors are dropped without touching the view.
     */
    private void showError(String message) {
        if (!destroyed) {
            view.onLoadFinished();
            ToastUtils.showToast(activity, message);
        }
    }

    /**
     * Pending requests keep running; only their results are ignored.
     */
    public void onDestroy() {
        destroyed = true;
    }
}
