/*
 * Shows check-out records as a flat, paged, pull-to-refresh list with no grouping or titles. A
 * pull-down, or any onResume, requests page 1, and a pull-up at the bottom raises pageIndex and
 * requests the next page. The presenter answers through onCheckOutRecordsLoaded, which clears the
 * adapter's list on page 1 and appends each page's records after it. A failed later page moves
 * pageIndex back by one, and the scroll listener allows refresh only at the top and load-more only
 * at the bottom.
 */
package com.tuya.smart.manager.checkin.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;
import com.tuya.smart.apartment.merchant.api.bean.IRecordListItem;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.manager.checkin.record.view.IAmCheckInRecordView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckInRecordAdapter;
import unnamed.CheckInRecordPresenter;
import androidx.core.content.ContextCompat;
import unnamed.SpaceItemDecoration;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.ToastUtils;

/**
 * 退房记录列表 fragment
 */

public class CheckOutRecordListFragment extends BaseFragment implements IAmCheckInRecordView {

    protected RecyclerView recyclerView;

    protected CheckInRecordAdapter adapter;

    protected TextView emptyTipView;

    protected LinearLayout emptyLayout;

    protected CheckInRecordPresenter presenter;

    private SwipeToLoadLayout swipeLayout = null;

    /**
     * One-based page of the latest request; refresh sets it to 1, load-more raises it, failure
     * lowers it, and onCheckOutRecordsLoaded reads it to choose between replacing the list and
     * appending to it.
     */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_in_record_list, container, false);
        presenter = new CheckInRecordPresenter(getActivity(), this);
        initViews(view);
        return view;
    }

    protected void initViews(View rootView) {
        recyclerView = (RecyclerView) View.inflate(getContext(), R.layout.merchant_recyclerview, null);
        emptyTipView = (TextView) rootView.findViewById(R.id.tv_empty_tip);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        // The layout is the one the check-in list uses, so the empty tip is set here to the
        // check-out text.
        emptyTipView.setText(R.string.am_checkout_empty_tip);
        adapter = new CheckInRecordAdapter(getContext());
        adapter.setPresenter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Adds transparent spacing between items, using a size of 3 dp converted to pixels for
        // this device.
        recyclerView.addItemDecoration(new SpaceItemDecoration(ContextCompat.getColor(getContext(), R.color.transparent),
                2,
                TyCommonUtil.dip2px(getContext(), 3)));

        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }

        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_layout_container);
        swipeLayout.addView(recyclerView);
        swipeLayout.setTargetView(recyclerView);
        setupSwipeListeners();
    }

    private void setupSwipeListeners() {
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    pageIndex = 1;
                    presenter.refreshCheckOutRecords();
                } else {
                    hideLoading();
                }
            }
        });

        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreCompleteDelayDuration(1000);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The load-more indicator is cleared at once instead of waiting for the response.
                swipeLayout.setLoadingMore(false);
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    // The page is raised before asking; onRecordsLoadFailed lowers it on failure,
                    // so a failed page 4 leaves pageIndex at 3.
                    pageIndex++;
                    presenter.loadCheckOutRecords(pageIndex);
                } else {
                    hideLoading();
                }
            }
        });

    }

    protected void resetAdapter() {
        adapter = new CheckInRecordAdapter(getContext());
        adapter.setPresenter(presenter);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public String getPageName() {
        return CheckOutRecordListFragment.class.getSimpleName();
    }

    @Override
    public void refresh() {
        // Each call, including the one from onResume, restarts at page 1 and asks for check-out
        // records.
        if (presenter != null) {
            pageIndex = 1;
            presenter.refreshCheckOutRecords();
        }
    }

    protected void setEmptyVisible(boolean visible) {
        if (emptyLayout == null) {
            return;
        }

        if (visible) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh is enabled only at the top of the list and load-more only at the bottom, using the
     * same scroll checks as below.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            boolean isTop = isAtTop();
            boolean isBottom = isAtBottom();
            if (isTop) {
                swipeLayout.setRefreshEnabled(true);
            } else {
                swipeLayout.setRefreshEnabled(false);
            }

            if (isBottom) {
                swipeLayout.setLoadMoreEnabled(true);
            } else {
                swipeLayout.setLoadMoreEnabled(false);
            }
        }
    };

    public boolean isAtTop() {
        if (recyclerView == null) {
            return true;
        }
        //取得RecyclerView滚动的距离，此距离为recyclerview内部以自己初始位置为起点开始滚动的位置，若recyclerview一直在初始位置则该值一直为0
        int scrollY = recyclerView.computeVerticalScrollOffset();
        // An offset above 0 means the list has scrolled away from its first item.
        if (scrollY > 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isAtBottom() {
        if (recyclerView == null) {
            return false;
        }
        //computeVerticalScrollExtent() 是当前屏幕所能显示的列表的高度
        //computeVerticalScrollOffset()  是当前屏幕首部在整个列表中的位置，即被遮挡的隐藏部分距顶部的距离
        //computeVerticalScrollRange()是可滚动的RecyclerView的内容高度
        //当整个列表拉到底时，该值恰好等于后两者之和
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }


    /**
     * Copies the records in order with no filtering; a null or empty list gives an empty result
     * rather than null.
     */
    protected List<IRecordListItem> buildRecordItems(List<RoomAuthInfosBean> list) {
        List<IRecordListItem> currentData = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                currentData.add(list.get(i));
            }
        }
        return currentData;
    }

    @Override
    public void onCheckOutRecordsLoaded(CheckInRecordListBean checkInRecordListBean) {
        if (adapter == null) {
            resetAdapter();
        }
        // Page 1 replaces the list: the adapter's current list is cleared in place before the new
        // records are added.
        if (pageIndex == 1 && adapter.getData() != null) {
            adapter.getData().clear();
        }
        List<IRecordListItem> data = buildRecordItems(checkInRecordListBean.getData());
        // An empty later page only shows the no-more-data toast and leaves the rows already shown;
        // an empty page 1 leaves the list empty.
        if (data.isEmpty() && pageIndex > 1) {
            ToastUtils.showToast(getActivity(), R.string.am_no_more_data);
        }
        // The new records are appended after those already held, so page 2 follows the rows of
        // page 1.
        adapter.addData(data);
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
    }

    @Override
    public void onCheckInRecordsLoaded(CheckInRecordListBean checkInRecordListBean) {
    }

    @Override
    public void onRecordsLoadFailed(String errMsg) {
        // Undoes the load-more increment; page 1 is never moved below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void showLoading() {
        if (getContext() != null) {
            LoadingDialogUtils.showLoading(getContext());
        }

    }

    @Override
    public void hideLoading() {
        // The swipe indicators are reset only once the layout exists; the loading dialog is
        // dismissed in every case.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
        LoadingDialogUtils.dismissLoading();
    }
}
