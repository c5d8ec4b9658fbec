/*
 * Hosts check-in records in a view pager, set up in onCreate after the toolbar and a
 * CheckInRecordPresenter that receives this activity as both of its arguments. The presenter's
 * record type decides the pages. A value of -1 gives check-in and check-out lists with visible
 * tabs, and any other value gives a single check-in list with the tabs hidden. The presenter
 * reports back through IAmCheckInRecordView for the title, the loading dialog and list refreshes.
 * Permission and activity results are forwarded to it, and it is destroyed along with the
 * activity.
 */
package com.tuya.smart.manager.checkin.record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;
import com.tuya.smart.manager.checkin.record.fragment.CheckInRecordListFragment;
import com.tuya.smart.manager.checkin.record.fragment.CheckOutRecordListFragment;
import com.tuya.smart.manager.checkin.record.view.IAmCheckInRecordView;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import unnamed.BaseActivity;
import unnamed.CheckInRecordPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.RecordPagerAdapter;

public class ApartmentCheckInRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IAmCheckInRecordView {
    private CheckInRecordPresenter presenter;
    protected ScrollViewPager viewPager;
    private PagerTab pagerTab;
    protected RelativeLayout tabContainer;
    private RecordPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_check_in_record);
        setupToolbar();
        // The presenter must exist before initViewPager, which reads its record type and selected
        // tab.
        initPresenter();
        initViewPager();
    }

    private void initPresenter() {
        presenter = new CheckInRecordPresenter(this, this);
    }

    private void setupToolbar() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    private void initViewPager() {
        pagerTab = findViewById(R.id.pager_sliding_tab);
        tabContainer = findViewById(R.id.rl_pagertab);
        viewPager = findViewById(R.id.viewpager);
        if (presenter.getRecordType() == -1) {
            tabContainer.setVisibility(View.VISIBLE);
            // Array order fixes page indices, with 0 for check-in and 1 for check-out, which
            // refreshRecordList relies on.
            pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), new Fragment[]{new CheckInRecordListFragment(), new CheckOutRecordListFragment()});
        }  else {
            tabContainer.setVisibility(View.GONE);
            pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), new Fragment[]{new CheckInRecordListFragment()});
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The tab strip is bound to the pager even when its container is hidden.
        pagerTab.setViewPager(viewPager);
        // Set after the page listener is added, so a starting tab other than 0 fires
        // onPageSelected and refreshes that page.
        viewPager.setCurrentItem(presenter.getSelectedTab());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every page selection, including tab switches, calls refreshPage for the newly selected
     * position.
     */
    @Override
    public void onPageSelected(int position) {
        L.d("ApartmentCheckInRecordActivity", "onPageSelected--" + position);
        pagerAdapter.refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A null or empty room string falls back to the generic check-in record title.
     */
    @Override
    public void setRoomTitle(String roomDeploy) {
        if (TextUtils.isEmpty(roomDeploy)) {
            setTitle(R.string.am_check_in_record);
        } else {
            setTitle(roomDeploy);
        }

    }

    /**
     * Refreshes each page that exists: both indices in the two-page layout, otherwise only index
     * 0, matching initViewPager.
     */
    @Override
    public void refreshRecordList() {
        if (presenter.getRecordType() == -1) {
            pagerAdapter.refreshPage(0);
            pagerAdapter.refreshPage(1);
        } else {
            pagerAdapter.refreshPage(0);
        }
    }

    @Override
    public void onCheckInRecordsLoaded(CheckInRecordListBean historyCheckInRecordInfoList) {

    }

    @Override
    public void onCheckOutRecordsLoaded(CheckInRecordListBean historyCheckInRecordInfoList) {

    }

    @Override
    public String getPageName() {
        return "ApartmentCheckInRecordActivity";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Super runs first, so attached fragments can get their results before the presenter does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
