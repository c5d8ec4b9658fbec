/*
 * Callbacks the add-house presenter makes on its screen: the communities to choose from, then the
 * finish once rooms are added.
 */
package com.tuya.apartment.house.manager.room.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.apartment.merchant.api.bean.CommunityListBean;

import java.util.List;

/** The add-house screen as its presenter sees it. */
public interface IAddRoomView extends IView {
    void showCommunities(List<CommunityListBean> communityList);

    /** The rooms were added. */
    void finishWithResult();
}
