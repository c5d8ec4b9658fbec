/*
 * Shows the device categories for adding a device as a grid, with an optional search bar, and
 * opens a setup guide or an error dialog when told to. onCreateView builds the grid layout.
 * onActivityCreated then runs initData, which creates the presenter and the list and starts
 * loading, and after that initAdapter. The presenter holds this fragment as its IDeviceTypeView
 * and reports back through showDeviceTypes, showGuide and showError. A visibility flag, kept from
 * the resume and pause callbacks and from the pager hint, decides whether a guide may open.
 */
package com.tuya.onelock.config.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.onelock.config.activity.ConfigAllDMSActivity;
import com.tuya.onelock.config.bean.AmGrideData;
import com.tuya.onelock.config.contract.IDeviceTypeView;
import com.tuya.smart.activator.device.list.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack;
import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.device.list.search.view.ISearchDevicesView;
import com.tuya.smart.activator.device.list.search.view.SearchViewLayout;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceTypePresenter;
import unnamed.GridListAdapter;
import unnamed.LoadingDialogUtils;
import unnamed.ConfigSwitch;
import unnamed.SearchHelper;
import unnamed.R;

/**
 * 设备配网分类列表页面
 */
public class ConfigAllLeftFragment extends BaseFragment implements IHandClickCallBack, IDeviceTypeView, ISearchDevicesView {

    public RecyclerView recyclerView;
    public Context context;
    public GridListAdapter listAdapter;
    /**
     * Created once in initData and kept as the same list. showDeviceTypes refills it in place, and
     * the span lookup reads this field each time it lays out a row.
     */
    public List<AmGrideData> gridData;
    /** 主搜索界面控件 */
    public SearchViewLayout searchView;

    public SearchHelper searchHelper;
    public DeviceTypePresenter presenter;
    /**
     * 是否展示搜索
     */
    public boolean searchShown = false;

    /**
     * True while the fragment is resumed or the pager hint says it is visible. showGuide launches
     * only when this is true.
     */
    public boolean visible = false;


    /**
     * Must run after initData, which creates gridData. onActivityCreated keeps that order.
     */
    public final void initAdapter() {

        listAdapter = new GridListAdapter(context, gridData, this);
        recyclerView.setAdapter(listAdapter);
    }

    public final void initData() {
        Activity activity = getActivity();
        // Stays false when there is no host activity, no intent or no isLockDevice extra. The
        // presenter receives the result.
        boolean lockDevice = false;
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                lockDevice = intent.getBooleanExtra("isLockDevice", false);
            }
        }
        presenter = new DeviceTypePresenter(context, this, lockDevice);
        searchHelper = new SearchHelper(this);
        searchShown = getResources().getBoolean(R.bool.is_show_search);
        // The resource value is passed as the default to ConfigSwitch.getBoolean, and that call's
        // result decides whether search is shown.
        searchShown = ConfigSwitch.getBoolean("is_show_search", searchShown);
        // When search is off, the view is hidden. When it is on, the view stays as inflated until
        // searchHelper's check runs.
        if (!searchShown) {
            searchView.setVisibility(View.GONE);
        } else {
            searchHelper.checkSearchEnabled();
        }

        gridData = new ArrayList<AmGrideData>();

        // Results come back through the IDeviceTypeView callbacks of this fragment.
        presenter.loadDeviceTypes();
        presenter.showGuideIfNeeded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        context = getContext();
        return createContentView(inflater, parent);
    }

    public final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.merchant_fragment_config_all_left, parent, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_config_all_dms_rv_right);
        searchView = (SearchViewLayout) view.findViewById(R.id.search_view_container);
        // Three columns, and each item's getSpanCount sets its width. For example, an item with
        // span 3 fills a row, while items with span 1 sit three to a row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridData.get(position).getSpanCount();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A hint that arrives before the fragment is added is dropped, so visible keeps its value.
        if (!isAdded()) {
            return;
        }
        visible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCategoryClick(CategoryLevelThirdBean categoryLevelThirdBean, int schemaType, String devGwType) {
        // Category taps go straight to the presenter with the schema and gateway type unchanged.
        presenter.selectDeviceType(categoryLevelThirdBean, schemaType, devGwType);
    }

    @Override
    public void showDeviceTypes(List<AmGrideData> types) {
        // Cleared and refilled rather than replaced, so the span lookup keeps reading the current
        // entries.
        gridData.clear();
        gridData.addAll(types);
        listAdapter.notifyDataSetChanged();
    }



    @Override
    public void showGuide(TyGuideInfoBean guideInfoBean) {
        Activity activity = getActivity();
        // A guide opens only if there is a host activity, the bean and its lead list are present,
        // and the page is visible.
        if (activity != null && guideInfoBean != null && guideInfoBean.getActivatorLeadList() != null && visible) {
            // The whole guide bean travels to the guide screen as a JSON string under the
            // "guide_data" extra.
            String content = JSON.toJSONString(guideInfoBean);
            Intent intent = new Intent(activity, DeviceConfigGuideActivity.class);
            intent.putExtra("guide_data", content);
            activity.startActivity(intent);
        }
    }

    /**
     * 设置搜索页可见性
     *
     * @param visiable
     */
    @Override
    public void setSearchEnabled(boolean visiable) {
        // Only true does anything; false leaves the search view as it is.
        if (visiable) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ConfigAllDMSActivity) {
                ((ConfigAllDMSActivity) activity).refreshPage();
            }
            searchView.setVisibility(View.VISIBLE);
            searchView.setSearchSelectListener(this);
            // Touching the search bar hides the host's tabs, and the back click below shows them
            // again. Both do this only when the host is ConfigAllDMSActivity.
            searchView.setTouchSearchViewListener(new SearchViewLayout.OnTouchSearchViewListener() {
                @Override
                public void onTouchSearchView() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) activity).hideTabs();
                    }
                }
            });

            searchView.setClickBackListener(new SearchViewLayout.OnClickBackListener() {
                @Override
                public void onClick() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) activity).showTabs();
                    }
                }
            });
        }
    }

    /**
     * The search callbacks are accepted but change nothing on this page.
     */
    @Override
    public void onSearchOpen() {

    }

    @Override
    public void onSearchResult(PageDevicesBean pageDevicesBean) {

    }

    @Override
    public void onSearchCountChanged(int i) {

    }

    @Override
    public void showError(String msg) {
        // Any loading dialog is closed before the message dialog appears.
        if (LoadingDialogUtils.isShowing()) {
            LoadingDialogUtils.dismissLoading();
        }
        // Empty title and a single "got it" text. Neither button handler adds any action.
        FamilyDialogUtils.showConfirmDialog((Activity) context, "", msg, getString(R.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public String getPageName() {
        // A fixed page name, returned for every instance.
        return "ConfigAllLeftFragment";
    }
}
