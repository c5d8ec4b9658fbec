/*
 * Lists tenants and offers a search mode. The base class builds the list, setupRecyclerView then
 * wires the search view and the empty layout, and onCreate creates the presenter and loads page 1.
 * Presenter results and loading events are routed by searchView.isSearchMode(): in search mode
 * they go to the search view, otherwise to the paged tenant list, the swipe spinner and the
 * loading dialog. The search view requests searches through searchTenants, searchTenantsPage and
 * fetchSearchPage, and all three call presenter.searchTenants. Item clicks go to
 * presenter.handleTenantClick.
 */
package com.tuya.apartment.tenant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.tenant.adapter.SearchViewAdapter;
import com.tuya.apartment.tenant.searchview.SearchViewLayout;
import com.tuya.apartment.tenant.view.ITenantManageView;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.TenantManagePresenter;
import unnamed.ToastUtils;

/**
 * <p>
 *  租住宿管理
 * </P>
 */
public class TenantManagementActivity extends BaseTenantActivity implements View.OnClickListener,
        SearchViewAdapter.ListOnItemClickListener, SearchViewLayout.OnSwipeRefreshListener,
        SearchViewLayout.SearchListener, SearchViewLayout.SearchSelectListener, ITenantManageView {

    private RelativeLayout emptyLayout;
    private TextView cancelView;
    private ImageButton magnifyButton;
    private SearchViewLayout searchView;
    private SearchViewAdapter adapter;
    private TenantManagePresenter presenter;

    /**
     * Tracks the page of the normal list only; search pages arrive as arguments from the search
     * view.
     */
    private int pageNum = 1; //默认页码
    /**
     * Shared by reference with the adapter, which reads it on every bind.
     */
    private List<TenantAuthBean> tenantList = new ArrayList<>();

    @Override
    public String getTitleText() {
        return getString(R.string.am_home_menu_renter_mange_title);
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            pageNum = 1;
            presenter.loadTenants(pageNum);
        } else {
            swipeLayout.setRefreshing(false);
            hideLoading();
        }
    }

    @Override
    public void onLoadMore() {
        swipeLayout.setLoadingMore(false);
        if (NetworkUtil.isNetworkAvailable(this)) {
            pageNum ++;
            presenter.loadTenants(pageNum);
        } else {
            hideLoading();
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new SearchViewAdapter(this, tenantList);
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tenant_management;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();
    }

    @Override
    protected void setupRecyclerView() {
        // Runs inside super.onCreate after the layout is set, so the views below already exist but
        // the presenter does not yet.
        super.setupRecyclerView();

        searchView = findViewById(R.id.search_view_container);  //搜索布局
        searchView.bindToolbar(mToolBar);
        searchView.setSearchSelectListener(this);
        searchView.setSearchListener(this);
        searchView.setRefreshListener(this);

        //取消
        cancelView = searchView.findViewById(R.id.tv_cancel);
        magnifyButton = searchView.findViewById(R.id.search_expanded_magnifying_glass);

        cancelView.setOnClickListener(this);
        magnifyButton.setOnClickListener(this);

        emptyLayout = findViewById(R.id.rl_list_empty);
        // The empty layout is shown and the search view hidden until a non-empty page arrives.
        showEmpty(true);
    }

    private void initPresenter() {
        presenter = new TenantManagePresenter(this, this);
        presenter.loadTenants(pageNum);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        // Both the cancel text and the magnifier collapse the search view back to the normal list.
        if (id == R.id.tv_cancel || id == R.id.search_expanded_magnifying_glass) {
            searchView.collapse();
        }
    }

    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openTenantDetail(TenantAuthBean bean) {
        presenter.handleTenantClick(bean);
    }

    @Override
    public void showTenants(List<TenantAuthBean> list) {
        if (searchView.isSearchMode()) {
            showSearchResult(list);
        } else {
            showTenantList(list);
        }
    }

    private void showSearchResult(List<TenantAuthBean> list) {
        searchView.setData(list);
    }

    private void showTenantList(List<TenantAuthBean> list) {
        // Page 1 replaces the list, so a refresh drops stale rows, while later pages are appended.
        if (pageNum == 1) {
            tenantList.clear();
        }
        tenantList.addAll(list);

        // The check is made on the merged list, so an empty later page keeps the existing rows
        // visible.
        if (tenantList.isEmpty()) {
            showEmpty(true);
        } else {
            showEmpty(false);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void searchTenants(String keyword) {
        // A new keyword always starts from page 1.
        presenter.searchTenants(keyword, 1);
    }

    @Override
    public void onItemClick(TenantAuthBean bean) {
        presenter.handleTenantClick(bean);
    }

    @Override
    public void searchTenantsPage(String keyword, int page) {
        presenter.searchTenants(keyword, page);
    }

    @Override
    public void fetchSearchPage(String keyword, int page) {
        presenter.searchTenants(keyword, page);
    }

    @Override
    public void onLoadStarted() {
        // Search mode uses the search view's own indicator instead of the loading dialog.
        if (searchView.isSearchMode()) {
            searchView.showLoading();
        } else {
            LoadingDialogUtils.showLoading(this);
        }
    }

    @Override
    public void onLoadFinished() {
        if (searchView.isSearchMode()) {
            searchView.hideLoading();
        } else {
            // The swipe spinner belongs to the normal list only, so it is stopped in this branch
            // alone.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            LoadingDialogUtils.dismissLoading();
        }
    }

    @Override
    public void onNoMoreData() {
        // The no-more toast is shown only past the first page; an empty first page is left to the
        // empty layout.
        if (pageNum > 1) {
            ToastUtils.showToast(this, R.string.am_no_more_data);
        }
    }
}
