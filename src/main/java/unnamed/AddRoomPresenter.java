/*
 * Builds the community picker and sends a new house's rooms to the server. loadCommunities fetches
 * the shop list, then loadShop walks the shops one at a time. It appends each shop's communities,
 * tagged with the shop name, to a shared list and shows the whole list at the end. The view
 * supplies the community, house number and room lists through the setters, and saveRooms checks
 * them before posting one request. The destroyed flag, set in onDestroy, keeps late callbacks from
 * touching the view after the screen is gone.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.apartment.house.manager.room.view.IAddRoomView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.apartment.merchant.api.bean.CommunityListBean;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a house to a community of the merchant's shops: its normal rooms under the house number,
 * and/or public areas each with their rooms. Every name must be filled in before the rooms are
 * sent.
 */
public class AddRoomPresenter extends BasePresenter {
    private final Activity activity;
    private final IAddRoomView view;
    /** The communities of all shops; each one's header is its shop's name. */
    private final List<CommunityListBean> communities = new ArrayList<>();
    /**
     * Null until the user picks a community; saveRooms refuses to send while it is empty.
     */
    private String communityId;
    /**
     * Starts empty, so with normal rooms on, saveRooms stops at the house-number check until a
     * number is set.
     */
    private String houseNum = "";
    private boolean hasNormalRooms;
    private boolean hasPublicRooms;
    /**
     * Network callbacks may arrive after onDestroy; they check this before calling the view or
     * showing a toast.
     */
    private boolean destroyed;

    public AddRoomPresenter(Activity activity, IAddRoomView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
    }

    public void setHasNormalRooms(boolean hasNormalRooms) {
        this.hasNormalRooms = hasNormalRooms;
    }

    public void setHasPublicRooms(boolean hasPublicRooms) {
        this.hasPublicRooms = hasPublicRooms;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }

    /** The shop of the chosen community. */
    public String getAreaName() {
        // Returns the first community whose id matches; with no match, before loading, or with no
        // community chosen, the result is "".
        for (CommunityListBean community : communities) {
            if (community.getHomeId().equals(communityId)) {
                return community.getHeader();
            }
        }
        return "";
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    /** The shops, then each shop's communities; the view gets them all at once. */
    public void loadCommunities() {
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().getShopList(new ITuyaResultCallback<ArrayList<ShopListBean>>() {
            @Override
            public void onSuccess(ArrayList<ShopListBean> shops) {
                // Cleared on each successful load so a second call does not append duplicates;
                // loadShop refills it.
                communities.clear();
                loadShop(shops, 0);
            }

            @Override
            public void onError(String code, String error) {
                showError(error);
            }
        });
    }

    private void loadShop(final List<ShopListBean> shops, final int index) {
        if (destroyed) {
            return;
        }
        // Recursion ends once every shop is done: for three shops, calls with index 0, 1 and 2
        // fetch details and index 3 shows the list; an empty shop list shows an empty list at
        // once.
        if (index == shops.size()) {
            LoadingDialogUtils.dismissLoading();
            view.showCommunities(communities);
            return;
        }
        final ShopListBean shop = shops.get(index);
        // Each shop's details are requested only after the previous shop's succeed, so the list
        // keeps the shops' order.
        GatewayRepository.getInstance().getShopDetail(TuyaHomeSdk.getUserInstance().getUser().getUid(),
                Long.parseLong(shop.getStoreId()), new ITuyaResultCallback<ShopDetailBean>() {
                    @Override
                    public void onSuccess(ShopDetailBean result) {
                        for (CommunityListBean community : result.getHouses()) {
                            community.setHeader(shop.getStoreName());
                            communities.add(community);
                        }
                        loadShop(shops, index + 1);
                    }

                    @Override
                    public void onError(String code, String error) {
                        // A failing shop ends the chain: later shops are not fetched and the view
                        // never gets the list.
                        showError(error);
                    }
                });
    }

    public void saveRooms(List<GroupRoomsBean> publicRooms, List<RoomItemBean> normalRooms) {
        if (TextUtils.isEmpty(communityId)) {
            ToastUtils.showToast(activity, R.string.am_please_select_community);
            return;
        }
        // When normal rooms are on, the house group goes first, followed by the public areas, so
        // the request lists them in that order.
        List<GroupRoomsBean> groups = new ArrayList<>();
        if (hasNormalRooms) {
            if (TextUtils.isEmpty(houseNum)) {
                ToastUtils.showToast(activity, R.string.am_house_number_empty);
                return;
            }
            GroupRoomsBean house = new GroupRoomsBean();
            house.setRoomSourceNo(houseNum);
            house.setRoomEntityList(normalRooms);
            groups.add(house);
        }
        if (hasPublicRooms) {
            groups.addAll(publicRooms);
        }
        for (GroupRoomsBean group : groups) {
            for (RoomItemBean item : group.getRoomEntityList()) {
                // Names are trimmed before the check, so a name of only spaces counts as empty;
                // one blank name in any group stops the whole save.
                if (TextUtils.isEmpty(item.getRoom() == null ? null : item.getRoom().trim())) {
                    ToastUtils.showToast(activity, R.string.am_room_name_empty);
                    return;
                }
            }
        }
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().addGroupRooms(communityId, groups, new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> ids) {
                LoadingDialogUtils.dismissLoading();
                if (!destroyed) {
                    view.finishWithResult();
                }
            }

            @Override
            public void onError(String code, String error) {
                // The server's room-exists code is shown as a local message; any other failure
                // shows the server's text as given.
                showError("INDUSTRY_ROOM_EXIST".equals(code) ? activity.getString(R.string.am_room_name_exist) : error);
            }
        });
    }

    private void showError(String error) {
        LoadingDialogUtils.dismissLoading();
        // Loading is dismissed in any case; only the toast is skipped once the screen is
        // destroyed.
        if (!destroyed) {
            ToastUtils.showToast(activity, error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
