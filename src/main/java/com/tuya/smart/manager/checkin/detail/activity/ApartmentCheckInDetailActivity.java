/*
 * Screen showing one check-in record and the people in it. A CheckInDetailPresenter loads the
 * record and calls back through IAmCheckInDetailView. A CheckInDetailHelper builds the content
 * view inside the FrameLayout, and a CheckInPersonAdapter handed to the helper holds the person
 * list. Activity results, permission results and destruction are forwarded to these objects.
 */
package com.tuya.smart.manager.checkin.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.manager.checkin.detail.view.IAmCheckInDetailView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import unnamed.BaseActivity;
import unnamed.CheckInDetailHelper;
import unnamed.CheckInDetailPresenter;
import unnamed.CheckInPersonAdapter;
import unnamed.LoadingDialogUtils;
import unnamed.R;

public class ApartmentCheckInDetailActivity extends BaseActivity implements IAmCheckInDetailView {
    private FrameLayout contentLayout;
    private CheckInDetailHelper detailHelper;
    private CheckInPersonAdapter personAdapter;
    private SwipeToLoadLayout refreshLayout = null;
    private CheckInDetailPresenter presenter;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_apartment_check_in_detail);
        // The presenter must exist before initContent, which passes it to the helper and the
        // adapter; swapping these calls would hand both a null presenter.
        initPresenter();
        initToolbar();
        initContent();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.am_checkin_detail);
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    private void initContent() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        detailHelper = new CheckInDetailHelper(this);
        detailHelper.setPresenter(presenter);
        personAdapter = new CheckInPersonAdapter(getSupportFragmentManager());
        personAdapter.setPresenter(presenter);
        detailHelper.setPersonAdapter(personAdapter);
        // The helper's view is the only child added to the content frame.
        contentLayout.addView(detailHelper.getView());
    }

    private void initPresenter() {
        presenter = new CheckInDetailPresenter(this, this);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }


    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        LoadingDialogUtils.dismissLoading();
    }


    @Override
    public void showDetail(CheckInRecordDetailBean recordDetailBean) {
        // Order matters: the detail, the person count and the adapter's persons are all set before
        // refreshViews redraws from that state.
        detailHelper.setDetail(recordDetailBean);
        detailHelper.setPersonCount(recordDetailBean.getPerson().size());
        personAdapter.setPersons(recordDetailBean.getPerson());
        detailHelper.refreshViews();
    }

    @Override
    public String getCheckInId() {
        // The id comes from the helper, which is created in onCreate, so the presenter can ask for
        // it only after onCreate has run.
        return detailHelper.getCheckInId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the presenter.
        if (presenter != null && resultCode == Activity.RESULT_OK) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not just on create, refreshes the record after returning from
        // screens started here.
        if (presenter != null) {
            presenter.loadDetail();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter, helper and adapter are each released, each guarded against null.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (detailHelper != null) {
            detailHelper.onDestroy();
        }
        if (personAdapter != null) {
            personAdapter.release();
        }
    }

    @Override
    public String getPageName() {
        return "ApartmentCheckInDetailActivity";
    }
}
