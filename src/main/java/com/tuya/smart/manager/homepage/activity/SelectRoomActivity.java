/*
 * Lists the merchant's shops as pages of rooms so one can be picked for the requested action.
 * onCreate creates the presenter first, because initViews hands it to the view delegate and to
 * RoomPagerAdapter; parseIntent then passes the action type to all three, sets the start date or
 * range, and requests rooms. The presenter answers through the IHousingResourcesView callbacks:
 * showShops sizes and fills the pages, showGroupedRooms fills one community's page, and
 * onLoadFinished stops both the swipe refresh and the loading dialog. onDestroy undoes the event
 * bus registration made in onCreate and releases the delegate, adapter and presenter.
 */
package com.tuya.smart.manager.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.event.IApartmentPageCloseModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.manager.bean.GroupedCommunityListBean;
import com.tuya.smart.manager.houseresources.IHousingResourcesView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import java.util.Date;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ApartmentPageCloseBean;
import unnamed.DateUtils;
import unnamed.HousingResourcesPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.RoomPagerAdapter;
import unnamed.SelectRoomViewDelegate;
import unnamed.SystemBarUtils;

/**
 * Room picker for a merchant action. It receives an action type and an optional date range through
 * the intent. It closes itself on an ApartmentPageCloseBean from the SDK event bus, or when request
 * REQUEST_ROOM_ACTION returns RESULT_OK.
 */
public class SelectRoomActivity extends BaseActivity implements View.OnClickListener,
        IApartmentPageCloseModel, IHousingResourcesView {

    private SelectRoomViewDelegate delegate;
    private HousingResourcesPresenter presenter;
    private RoomPagerAdapter roomPagerAdapter;
    /**
     * Stays null until initSwipeLayout runs, so onLoadFinished guards its use.
     */
    private SwipeToLoadLayout swipeLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity_select_room);
        // Must come before initViews, which gives the presenter to the delegate and adapter; in
        // the other order both would receive null.
        initPresenter();
        initViews();
        // Needs the delegate and adapter built by initViews, and ends by requesting rooms.
        parseIntent();
        TuyaSdk.getEventBus().register(this);
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.am_select_room));
        ((ViewGroup)mToolBar.getParent()).setBackgroundColor(getResources().getColor(R.color.app_bg_color));
        hideTitleBarLine();
        delegate = new SelectRoomViewDelegate(this);
        delegate.setPresenter(presenter);
        roomPagerAdapter = new RoomPagerAdapter(getSupportFragmentManager());
        roomPagerAdapter.setPresenter(presenter);
        delegate.setAdapter(roomPagerAdapter);
        // Uses the delegate's content view, so it has to follow the delegate's creation.
        initSwipeLayout();
        roomPagerAdapter.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            // The check runs only while a list scrolls, so after a page switch the previous page's
            // refresh setting holds until the next scroll.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // pull-to-refresh is only allowed when the current page permits it
                if (roomPagerAdapter.canRefresh(delegate.getCurrentItem())) {
                    swipeLayout.setRefreshEnabled(true);
                } else {
                    swipeLayout.setRefreshEnabled(false);
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new HousingResourcesPresenter(this, this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        Date start = null;
        Date end = null;
        // -1 stands when the intent or extra is missing and is still passed on to the delegate,
        // presenter and adapter.
        int actionType = -1;
        if (intent != null) {
            start = (Date)getIntent().getSerializableExtra("merchant_date_start");
            end = (Date)getIntent().getSerializableExtra("merchant_date_end");
            actionType = getIntent().getIntExtra("merchant_action_type", -1);
        }
        delegate.setActionType(actionType);
        presenter.setActionType(actionType);
        roomPagerAdapter.setActionType(actionType);
        // A range needs both dates; if either is missing the screen falls back to today. With
        // both, the text is two yyyy.MM.dd values joined by " - ".
        if (start != null && end != null) {
            presenter.setDateRange(start, end);
            // The presenter gets the range and also its start; without dates it gets only today as
            // start.
            presenter.setStartDate(start);
            delegate.setDateText(String.format("%s - %s", DateUtils.format(start.getTime(), "yyyy.MM.dd"),
                    DateUtils.format(end.getTime(), "yyyy.MM.dd")));
        } else {
            Date today = new Date(System.currentTimeMillis());
            presenter.setStartDate(today);
            delegate.setDateText(getString(R.string.am_home_page_today));
        }
        // Rooms are requested once here and again on each pull-to-refresh.
        presenter.requestRooms();
    }

    private void initSwipeLayout() {
        swipeLayout = (SwipeToLoadLayout)findViewById(R.id.swipe_layout_container);
        // The refresh indicator is kept visible for 1000 ms after completion.
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(SelectRoomActivity.this)) {
                    presenter.requestRooms();
                } else {
                    onLoadFinished();
                }
            }
        });
        // The delegate's content view is both the child and the target of the swipe layout, so
        // pull gestures are read from it.
        swipeLayout.addView(delegate.getContentView());
        swipeLayout.setTargetView(delegate.getContentView());
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, getResources().getColor(R.color.app_bg_color), true, true);
    }

    @Override
    public void showShops(List<ShopListBean> shops) {
        // A null or empty list only shows the empty state; pages already in the adapter are left
        // as they are.
        if (shops == null || shops.isEmpty()) {
            delegate.showEmpty(true);
        } else {
            delegate.showEmpty(false);
            // The page count is set before the shops and the notify call, and the selected
            // position goes to the presenter only after the pages change.
            delegate.setPageCount(shops.size());
            roomPagerAdapter.setShops(shops);
            delegate.notifyPagesChanged();
            presenter.setSelectedPosition(delegate.getSelectedPosition());
        }
    }

    @Override
    public void showGroupedRooms(String communityId, List<GroupedCommunityListBean> groupedRooms) {
        // Routed to the adapter by community id, so only that community's page receives the
        // grouped rooms.
        roomPagerAdapter.setGroupedCommunities(communityId, groupedRooms);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    @Override
    public void onLoadFinished() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen started with REQUEST_ROOM_ACTION that returns RESULT_OK also closes this
        // picker.
        if (requestCode == HousingResourcesPresenter.REQUEST_ROOM_ACTION && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The delegate, adapter and presenter are released only if they were created, and the
        // event bus registration from onCreate is removed last.
        super.onDestroy();
        if (null != delegate) {
            delegate.onDestroy();
        }
        if (null != roomPagerAdapter) {
            roomPagerAdapter.onDestroy();
        }
        if (null != presenter) {
            presenter.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ApartmentPageCloseBean payload) {
        finish();
    }

    @Override
    public String getPageName() {
        return "SelectRoomActivity";
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
    }
}
