/*
 * Shows keyword search results as a list of TenantAuthBean items in a RecyclerView wrapped in a
 * SwipeToLoadLayout, with an empty-state view when no results exist. The host sets the keyword and
 * registers an OnSwipeRefreshListener, which receives the keyword and page number on
 * pull-to-refresh and on load-more. The host fetches that page and passes it to showResults. The
 * shared pageIndex decides whether the page replaces or extends the list. Views and the adapter
 * are built in onCreateView, so showResults, setSearchKeyword and clearResults must only be called
 * after that.
 */
package com.tuya.apartment.tenant.searchview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.tenant.adapter.SearchViewAdapter;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthBean;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpaceItemDecoration;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import androidx.core.content.ContextCompat;
import unnamed.ToastUtils;

/**
 * 支持swipe refresh的关键字搜索的静态列表，提供关键字设置和分页的基本功能
 *
 * Note: 这里全部使用静态的TenantAuthBean类实现
 */
public class SearchStaticListSupportFragment extends Fragment implements SearchViewAdapter.ListOnItemClickListener{

    private SearchViewAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; showResults and clearResults change it
     * in place and then notify the adapter.
     */
    private List<TenantAuthBean> results = new ArrayList<>();

    private RelativeLayout emptyView;
    protected RecyclerView recyclerView;

    private SwipeToLoadLayout swipeLayout = null;
    private OnItemSelectListener itemSelectListener;

    private String keyword;
    /**
     * One-based page counter; reset to 1 by refresh, keyword change and clearResults, raised by
     * load-more, and read by showResults to choose between replacing and appending.
     */
    private int pageIndex = 1;

    private OnSwipeRefreshListener swipeRefreshListener;


    public interface OnItemSelectListener {
        void onItemSelected(TenantAuthBean tenantAuthBean);
    }

    public interface OnSwipeRefreshListener {
        void onRefreshRequested(String keyword, int pageIndex);
        void onLoadMoreRequested(String keyword, int pageIndex);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.am_fragment_search_static_list, container, false);
        initViews(contentView);
        return  contentView;
    }

    private void initViews(View contentView) {
        emptyView = (RelativeLayout)contentView.findViewById(R.id.rl_list_empty);
        TextView tip = (TextView)contentView.findViewById(R.id.tv_empty_tip);
        tip.setText(getText(R.string.am_search_result_empty_tip));

        emptyView.setVisibility(View.GONE);

        // Inflated without a parent and then added to the swipe layout below, so it is the
        // layout's child before it is set as the target view.
        recyclerView = (RecyclerView)View.inflate(getContext(), R.layout.merchant_recyclerview, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(
                        ContextCompat.getColor(getContext(), R.color.transparent), 2,
                        TyCommonUtil.dip2px(getContext(), 4.0F)));
        adapter = new SearchViewAdapter(getContext(), results);
        adapter.setItemClickListener(this);
        adapter.setShowTag(false); //这里的adapter强制设置成不显示已添加的tip
        recyclerView.setAdapter(adapter);

        //动态判断是否允许swipe refresh的scroll listener
        recyclerView.addOnScrollListener(scrollListener);

        swipeLayout = (SwipeToLoadLayout)contentView.findViewById(R.id.swipe_layout_container);
        swipeLayout.addView(recyclerView);
        swipeLayout.setTargetView(recyclerView);

        setupSwipeLayout();
    }


    /**
     * Enables pull-to-refresh only while the list is scrolled to the top, and load-more only while
     * it is at the bottom. It runs only on scroll events, so until the first scroll the states set
     * elsewhere still apply.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            boolean atTop = isAtTop();
            boolean atBottom = isAtBottom();

            if (atTop) {
                swipeLayout.setRefreshEnabled(true);
            } else {
                swipeLayout.setRefreshEnabled(false);
            }

            if (atBottom) {
                swipeLayout.setLoadMoreEnabled(true);
            } else {
                swipeLayout.setLoadMoreEnabled(false);
            }
        }
    };

    private boolean isAtTop() {
        // A missing list counts as being at the top. An offset of 0 or less means nothing has been
        // scrolled past.
        return recyclerView == null || recyclerView.computeVerticalScrollOffset() <= 0;
    }

    private boolean isAtBottom() {
        // The list is at the bottom when the visible extent plus the scroll offset reaches the
        // total range: extent 800 + offset 1200 >= range 2000 is true.
        return recyclerView != null
                && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }


    private void setupSwipeLayout() {
        // Completion animations for refresh and load-more linger 1000 ms.
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped and a toast is shown; pageIndex and the
                // results are left unchanged.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    pageIndex = 1;
                    if (swipeRefreshListener != null) {
                        swipeRefreshListener.onRefreshRequested(keyword, pageIndex);
                    }
                } else {
                    swipeLayout.setRefreshing(false);
                    ToastUtils.showToast(getContext(), R.string.ty_network_error);
                }
            }
        });


        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreCompleteDelayDuration(1000);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The load-more indicator is cleared at once, before any request is made.
                swipeLayout.setLoadingMore(false);
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    // Incremented before the host is asked, e.g. from 1 to 2, so the page the host
                    // returns is appended by showResults.
                    pageIndex ++;
                    if (swipeRefreshListener != null) {
                        swipeRefreshListener.onLoadMoreRequested(keyword, pageIndex);
                    }
                } else {
                    ToastUtils.showToast(getContext(), R.string.ty_network_error);
                }
            }
        });

    }

    /**
     * 刷新搜索结果界面，如果是第一页则直接覆盖，否则在原来的基础上追加搜索结果
     */
    public void showResults(List<TenantAuthBean> searchResult) {
        // On page 1 the old results are dropped. On later pages, 10 existing items plus 10 new
        // ones give 20.
        if (pageIndex == 1) {
            results.clear();
        }

        results.addAll(searchResult);
        // The current keyword is passed to the adapter on every update.
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();

        // Uses the combined list, so an empty later page does not show the empty view while
        // earlier results remain.
        if (results.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public void onItemClick(TenantAuthBean searchViewBean) {
        // With no listener registered, item clicks are ignored.
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(searchViewBean);
        }
    }

    /**
     * 更新搜索关键字，并重置到第一页
     */
    public void setSearchKeyword(String keyword) {
        // Only resets state and does not start a search; the host must fetch and call showResults.
        // Load-more stays off until a scroll reaches the bottom again.
        pageIndex = 1;
        this.keyword = keyword;

        swipeLayout.setLoadMoreEnabled(false);
    }

    /**
     * 清除搜索界面的结果
     */
    public void clearResults() {
        pageIndex = 1;
        // The keyword is set to empty rather than null, so later refresh or load-more requests
        // pass an empty string.
        keyword = "";
        results.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 隐藏正在加载的loading提示，在刷新结果的时候隐藏加载的loading提示
     */
    public void hideLoading() {
        // The null check lets this run even before the views exist.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        // Also dismisses the dialog opened by showSearchingTip.
        LoadingDialogUtils.dismissLoading();
    }

    public void showSearchingTip() {
        LoadingDialogUtils.showLoading(getContext(), R.string.am_tenant_searching_title);
    }


    /**
     * 设置swipe layout在下拉刷新和上拉加载时的响应监听
     */
    public void setOnSwipeRefreshListener(OnSwipeRefreshListener refreshListener) {
        this.swipeRefreshListener = refreshListener;
    }
}
