/*
 * Builds the ordered rows of a room's basic-information screen: an optional public-room row, the
 * house number, an editable room name, then shop and block, and the branch address.
 */
package com.tuya.apartment.house.manager.bean;

import android.content.Context;

import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class RoomBaseInfoMenuBean extends BaseMenuBean {
    public static List<BaseMenuBean> getMenuBeans(Context context, RoomDetailBean.RoomBaseInfoBean baseInfoBean) {
        List<BaseMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new BaseMenuBean());
        // Room type 5 puts the attribute row first; for other types the list opens with the house
        // number.
        if (baseInfoBean.getRoomType() == 5) {
            menuBeans.add(new BaseMenuBean(context.getString(R.string.am_room_attribute), context.getString(R.string.am_public_room), ACTION_NONE, false));

        }
        menuBeans.add(new BaseMenuBean(context.getString(R.string.am_house_number),
                baseInfoBean.getRoomSourceNo(), ACTION_NONE, false));
        menuBeans.add(new BaseMenuBean(context.getString(R.string.am_room_name), baseInfoBean.getRoom(),
                ACTION_CHANGE_ROOM_NAME, true));
        menuBeans.add(new BaseMenuBean());
        // Shop name and block are joined with a slash, and String.format prints a null part as the
        // word null.
        menuBeans.add(new BaseMenuBean(context.getString(R.string.am_room_shop_community),
                String.format("%s/%s", baseInfoBean.getShopName(), baseInfoBean.getBlock()), ACTION_NONE, false));
        menuBeans.add(new BaseMenuBean(context.getString(R.string.am_subbranch_address),
                baseInfoBean.getHomeAddress(), ACTION_NONE, false));
        return menuBeans;
    }
}
