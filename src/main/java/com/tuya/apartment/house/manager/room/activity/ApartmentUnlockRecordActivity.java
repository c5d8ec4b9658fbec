/*
 * Shows a paged list of door unlock records with pull-to-refresh and load-more.
 * UnlockRecordPresenter does the loading and reports back through the IUnlockRecordView callbacks,
 * while the activity keeps only the page number. pageIndex starts at 1, goes back to 1 on refresh,
 * grows by one on load-more and is stepped back when a later page fails. The RecyclerView is
 * inflated separately and placed inside the SwipeToLoadLayout. A scroll listener lets refresh
 * start only at the top and load-more only at the bottom, and the first page is requested at the
 * end of onCreate.
 */
package com.tuya.apartment.house.manager.room.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.house.manager.bean.UnlockRecordListItemBean;
import com.tuya.apartment.house.manager.room.view.IUnlockRecordView;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import java.util.List;

import unnamed.UnlockRecordAdapter;
import unnamed.UnlockRecordPresenter;
import unnamed.R;
import unnamed.ToastUtils;
import unnamed.LoadingDialogUtils;
import unnamed.BaseActivity;
import unnamed.RecyclerViewUtils;

public class ApartmentUnlockRecordActivity extends BaseActivity implements IUnlockRecordView {
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private UnlockRecordAdapter adapter;
    private SwipeToLoadLayout swipeLayout = null;
    private UnlockRecordPresenter presenter;
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_unlock_record);
        // Order matters: initRecyclerView uses the recyclerView and swipeLayout that initViews
        // sets up, and loadRecords runs last so its callbacks find the adapter and emptyView in
        // place.
        initPresenter();
        initViews();
        initRecyclerView();
        presenter.loadRecords(pageIndex);
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.am_open_door_record));
        hideTitleBarLine();
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // Inflated without a parent; initSwipeLayout then adds it to the swipe container and makes
        // it the target view, so it must exist before that call.
        recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.merchant_unlock_list, null);
        initSwipeLayout();
    }

    private void initRecyclerView() {
        adapter = new UnlockRecordAdapter(this);
        RecyclerViewUtils.setup(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // 设置滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动到顶部
                boolean top = recyclerView.computeVerticalScrollOffset() <= 0;
                //滚动到底部
                boolean bottom = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
                // Refresh is allowed only at the top and load-more only at the bottom, so a pull
                // mid-list just scrolls. For example, an extent of 800 plus an offset of 1200
                // against a range of 2000 counts as the bottom, and an offset of 0 counts as the
                // top.
                if (top) {
                    swipeLayout.setRefreshEnabled(true);
                } else {
                    swipeLayout.setRefreshEnabled(false);
                }
                if (bottom) {
                    swipeLayout.setLoadMoreEnabled(true);
                } else {
                    swipeLayout.setLoadMoreEnabled(false);
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new UnlockRecordPresenter(this, this);
    }

    private void initSwipeLayout() {
        // 设置刷新的listener
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no request is made, and hideLoading stops the refresh
                // indicator at once; otherwise the list restarts from page 1.
                if (NetworkUtil.isNetworkAvailable(ApartmentUnlockRecordActivity.this)) {
                    pageIndex = 1;
                    presenter.loadRecords(pageIndex);
                } else {
                    hideLoading();
                }
            }
        });
        // 设置loadMore的listener
        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreCompleteDelayDuration(1000);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The load-more indicator is cleared as soon as the gesture fires. The page number
                // is raised before the request so that onRecordsLoadFailed can step it back.
                swipeLayout.setLoadingMore(false);
                if (NetworkUtil.isNetworkAvailable(ApartmentUnlockRecordActivity.this)) {
                    pageIndex++;
                    presenter.loadRecords(pageIndex);
                } else {
                    hideLoading();
                }
            }
        });
        swipeLayout.addView(recyclerView);
        swipeLayout.setTargetView(recyclerView);
    }

    @Override
    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    @Override
    public void onRecordsLoaded(List<UnlockRecordListItemBean> list) {
        // A null or empty page shows the empty view but leaves the adapter's current rows
        // untouched.
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoMoreData() {
        // Only later pages show the toast; an empty first page is left to the empty view.
        if (pageIndex > 1) {
            ToastUtils.showToast(this, R.string.am_no_more_data);
        }
    }

    @Override
    public void onRecordsLoadFailed() {
        // Steps back the page raised by load-more so the next attempt asks for the same page
        // again; the page number never goes below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public String getPageName() {
        return "ApartmentUnlockRecordActivity";
    }
}
