/*
 * Shows a paged list of check-in records. onCreate creates the presenter and requests page 1, and
 * the presenter answers through the view callbacks. showRecords replaces the list on page 1 and
 * appends on later pages. Pull-to-refresh resets the page to 1, load-more advances it, and a
 * tapped record is handed to the presenter.
 */
package com.tuya.apartment.tenant.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.tenant.adapter.TenantAuthRecordAdapter;
import com.tuya.apartment.tenant.view.ITenantAuthRecordView;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthRecordBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.TenantAuthRecordPresenter;
import unnamed.ToastUtils;

/**
 * <p>
 *  入住记录
 * </P>
 */
public class TenantAuthRecordActivity extends BaseTenantActivity implements
        TenantAuthRecordAdapter.OnItemClickListener, ITenantAuthRecordView {

    private TenantAuthRecordPresenter presenter;
    /**
     * Shared by reference with the adapter, so changes made here show after notifyDataSetChanged.
     */
    private List<TenantAuthRecordBean> recordList = new ArrayList<>();

    private TenantAuthRecordAdapter adapter;
    private int pageNum = 1;  //当前页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after super.onCreate, so createAdapter, which runs inside it, must not use the
        // presenter.
        presenter = new TenantAuthRecordPresenter(this, this);
        presenter.loadRecords(pageNum);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.am_check_in_record);
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            pageNum = 1;
            presenter.loadRecords(pageNum);
        } else {
            // When offline, the spinner is stopped at once and the page number is left as it was.
            swipeLayout.setRefreshing(false);
            hideLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // The load-more footer is cleared before the request, and progress is then shown through
        // onLoadStarted instead.
        swipeLayout.setLoadingMore(false);
        if (NetworkUtil.isNetworkAvailable(this)) {
            pageNum ++;
            presenter.loadRecords(pageNum);
        } else {
            hideLoading();
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new TenantAuthRecordAdapter(this, recordList);
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tenant_auth_record;
    }

    @Override
    public void showRecords(List<TenantAuthRecordBean> list) {
        if (pageNum == 1) {
            recordList.clear();
        }
        recordList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadStarted() {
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
    public void onNoMoreData() {
        // The toast appears only for later pages, so an empty first page stays silent.
        if (pageNum > 1) {
            ToastUtils.showToast(this, R.string.am_no_more_data);
        }
    }

    @Override
    public void onItemClick(TenantAuthRecordBean item) {
        presenter.handleRecordClick(item);
    }
}
