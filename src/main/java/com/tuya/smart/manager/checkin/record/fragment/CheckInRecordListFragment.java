/*
 * Shows check-in records as a paged, pull-to-refresh list split into two titled groups. A
 * pull-down, or any onResume, resets pageIndex to 1 and asks the presenter for fresh records. A
 * pull-up at the bottom increments pageIndex and requests that page. The presenter answers through
 * onCheckInRecordsLoaded, which clears recordCache on page 1. buildRecordItems then files the
 * records by status into the two cached groups and rebuilds the whole list, with a title item in
 * front of each non-empty group. A failed later page moves pageIndex back by one, and the scroll
 * listener lets refresh start only at the top and load-more only at the bottom.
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
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;
import com.tuya.smart.apartment.merchant.api.bean.IRecordListItem;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.manager.checkin.record.bean.CheckInListTitle;
import com.tuya.smart.manager.checkin.record.bean.UnCheckedTitle;
import com.tuya.smart.manager.checkin.record.view.IAmCheckInRecordView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CheckInRecordAdapter;
import unnamed.CheckInRecordPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.RecordStatus;
import unnamed.ToastUtils;

/**
 * 入住记录列表 fragment
 */

public class CheckInRecordListFragment extends BaseFragment implements IAmCheckInRecordView {

    protected RecyclerView recyclerView;

    protected CheckInRecordAdapter adapter;

    protected TextView emptyTipView;

    protected LinearLayout emptyLayout;

    protected CheckInRecordPresenter presenter;

    /**
     * Holds the RecyclerView built in initViews and is null until then, which is why hideLoading
     * checks it before use.
     */
    private SwipeToLoadLayout swipeLayout = null;

    /**
     * One-based page of the latest request. Both refresh paths set it to 1, load-more raises it
     * before asking, and a failure lowers it again; onCheckInRecordsLoaded reads it to decide
     * whether the cache starts over.
     */
    private int pageIndex = 1;

    // 分组缓存：key 1 对应 CheckInListTitle 分组，key 2 对应 UnCheckedTitle 分组
    private Map<Integer, List<IRecordListItem>> recordCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_in_record_list, container, false);
        // The presenter must exist before initViews, which hands it to the adapter; a new one is
        // made each time the view is created and released in onDestroyView.
        presenter = new CheckInRecordPresenter(getActivity(), this);
        initViews(view);
        return view;
    }

    protected void initViews(View rootView) {
        // The list is inflated without a parent so that it can be placed inside the swipe layout
        // below rather than in the fragment's own layout.
        recyclerView = (RecyclerView) View.inflate(getContext(), R.layout.merchant_recyclerview, null);
        emptyTipView = (TextView) rootView.findViewById(R.id.tv_empty_tip);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        adapter = new CheckInRecordAdapter(getContext());
        adapter.setPresenter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_layout_container);
        swipeLayout.addView(recyclerView);
        // Marking the list as target lets the swipe layout decide pull gestures from the list's
        // own scroll position.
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
                    presenter.refreshCheckInRecords();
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
                // The load-more indicator is cleared straight away, so it never waits on the
                // presenter's answer.
                swipeLayout.setLoadingMore(false);
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    // The page number is raised before the request; if it fails,
                    // onRecordsLoadFailed lowers it again, so a failed page 3 leaves pageIndex at
                    // 2 and the next pull asks for page 3 once more.
                    pageIndex++;
                    presenter.loadCheckInRecords(pageIndex);
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Used by onCheckInRecordsLoaded when no adapter exists yet; the new adapter gets the current
     * presenter and is attached only if the list has been built.
     */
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
        // Each return to the fragment reloads from page 1, which also clears the group cache when
        // the answer arrives.
        refresh();
    }

    @Override
    public String getPageName() {
        return CheckInRecordListFragment.class.getSimpleName();
    }

    @Override
    public void refresh() {
        if (presenter != null) {
            pageIndex = 1;
            presenter.refreshCheckInRecords();
        }
    }

    /**
     * Rebuilds the full list from the cache rather than from this page alone. For example, page 1
     * with statuses NORMAL, BEFORE, OVERDUE gives CheckInListTitle(2), the first and third
     * records, UnCheckedTitle(1), then the second record.
     */
    protected List<IRecordListItem> buildRecordItems(List<RoomAuthInfosBean> list) {
        List<IRecordListItem> currentData = new ArrayList<>();
        List<IRecordListItem> checkInData = new ArrayList<>();
        List<IRecordListItem> unCheckInData = new ArrayList<>();
        boolean hasCheckIn = false;
        // An empty or null later page keeps what the adapter already shows, with the "no more
        // data" toast; an empty first page empties the list.
        if (list == null || list.isEmpty()) {
            if (pageIndex > 1) {
                ToastUtils.showToast(getActivity(), R.string.am_no_more_data);
                currentData.addAll(adapter.getData());
            }
            return currentData;
        } else {
            if (recordCache.get(1) == null) {
                recordCache.put(1, new ArrayList<>());
            }
            if (recordCache.get(2) == null) {
                recordCache.put(2, new ArrayList<>());
            }

            boolean hasUnCheckIn = false;
            for (int i = 0; i < list.size(); i++) {
                // NORMAL and OVERDUE go to the check-in group and BEFORE to the unchecked group; a
                // record with any other status is dropped from the list.
                if (list.get(i).getRecordStatus() == RecordStatus.NORMAL.getStatus() || list.get(i).getRecordStatus() == RecordStatus.OVERDUE.getStatus()) {
                    checkInData.add(list.get(i));
                    hasCheckIn = true;
                } else if (list.get(i).getRecordStatus() == RecordStatus.BEFORE.getStatus()) {
                    unCheckInData.add(list.get(i));
                    hasUnCheckIn = true;
                }
            }
            if (hasCheckIn || hasUnCheckIn) {
                recordCache.get(1).addAll(checkInData);
                recordCache.get(2).addAll(unCheckInData);
            }

            // Titles carry the size of the whole cached group, so three check-in records on page 1
            // and two on page 2 give a title count of 5.
            if (!recordCache.get(1).isEmpty()) {
                currentData.add(new CheckInListTitle(recordCache.get(1).size()));
                currentData.addAll(recordCache.get(1));
            }

            if (!recordCache.get(2).isEmpty()) {
                currentData.add(new UnCheckedTitle(recordCache.get(2).size()));
                currentData.addAll(recordCache.get(2));
            }
            return currentData;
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
     * Refresh is enabled only while the list sits at the top and load-more only while it sits at
     * the bottom, so each pull matches the list's position.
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
        // Any offset above 0 means the first item has scrolled away; 0 counts as the top.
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

    @Override
    public void onCheckInRecordsLoaded(CheckInRecordListBean checkInRecordListBean) {
        if (adapter == null) {
            resetAdapter();
        }
        // The cache is emptied only for page 1, so later pages add to the groups already held.
        if (pageIndex == 1) {
            recordCache.clear();
        }
        // The rebuilt list holds every cached record, not only this page's, so it is handed whole
        // to setData; the empty view then follows what the adapter reports.
        adapter.setData(buildRecordItems(checkInRecordListBean.getData()));
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
    }

    @Override
    public void onCheckOutRecordsLoaded(CheckInRecordListBean checkInRecordListBean) {

    }

    @Override
    public void onRecordsLoadFailed(String errMsg) {
        // Undoes the increment made by load-more; page 1 stays at 1, so a failed refresh leaves
        // the number unchanged.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
