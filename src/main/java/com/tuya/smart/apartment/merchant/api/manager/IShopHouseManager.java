/*
 * Declares asynchronous operations on shops and their houses: listing, paged search and detail
 * lookup, updating, renaming and deleting shops, then verifying, creating, checking and closing
 * shop houses, binding communities, adding grouped rooms and reading room detail. Every method
 * returns void and reports only through a typed result callback.
 */
package com.tuya.smart.apartment.merchant.api.manager;

import com.tuya.smart.apartment.merchant.api.bean.CommunityListBean;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShopInfoBody;

public interface IShopHouseManager {
    void getShopList( ITuyaResultCallback<ArrayList<ShopListBean>> callback);

    /**
     * current and pageSize are longs here, while the paging methods in the authorization interface
     * take ints.
     */
    void queryShopDetail(String name,long current,long pageSize, final ITuyaResultCallback<ShopDetailBean> callback);

    /**
     * storeId is a long here but a String in updateShopInfo, deleteShop, renameShop and
     * addGroupRooms, so callers may need to convert between the two forms.
     */
    void getShopDetail(String merchantId, long storeId, final ITuyaResultCallback<ShopDetailBean> callback);

    void updateShopInfo(String storeId, ShopInfoBody body,ITuyaResultCallback<String> listener);


    void deleteShop(String storeId, ITuyaResultCallback<String> callback);

    void renameShop(String storeId,String storeName, ITuyaResultCallback<String> callback);

    void verifyShopHouse(String type,String  requestCode,String contactPhone, ITuyaResultCallback<Boolean> callback);

    /**
     * Takes the shop's community list as CommunityListBean items, the same element type
     * bindCommunities accepts.
     */
    void createShopHouse(String contactMobile,String contactName,String contactRole, String  storeName, List<CommunityListBean> roomInfoln,ITuyaResultCallback<Boolean> callback);

    void checkShopHouse(String id,ITuyaResultCallback<Boolean> callback);

    void closeShopHouse(String id,ITuyaResultCallback<Boolean> callback);

    void bindCommunities(String contactName,String contactPhone, String contactRole,List<CommunityListBean> houseInfoResStr,ITuyaResultCallback<String> callback);

    void addGroupRooms(String storeId, List<GroupRoomsBean> list , ITuyaResultCallback<ArrayList<String>> callback);

    void getRoomDetail(String roomId,ITuyaResultCallback<RoomDetailBean> callback);
}
