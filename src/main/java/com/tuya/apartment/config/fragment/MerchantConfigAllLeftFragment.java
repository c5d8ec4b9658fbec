/*
 * Shows device categories in a three-column grid filled from CategoryPresenter, plus a search bar.
 * The bar shows only when the resource flag, as overridden by a stored flag, allows it. Views are
 * built in onCreateView, and presenters and data in onActivityCreated. The grid's span lookup and
 * CategoryAdapter therefore share the one gridData list, which b(List) refills in place. The view
 * callbacks show a message dialog, open the guide screen only while the fragment is visible, pass
 * category taps to the presenter, and wire the search bar's listeners to the host activity.
 */
package com.tuya.apartment.config.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.contract.IDeviceTypeView;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;
import com.tuya.smart.deviceconfig.search.view.SearchViewLayout;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.CategoryAdapter;
import unnamed.CategoryPresenter;
import unnamed.FeatureFlags;
import unnamed.PopupHelper;
import unnamed.SearchPresenter;
import unnamed.ToastHelper;

/**
 * Merchant Config All Left Fragment.
 * Shows the device categories in a grid, with an optional search bar.
 */
public class MerchantConfigAllLeftFragment extends BaseFragment implements IDeviceTypeView, IHandClickCallBack, ISearchDevicesView {
    /**
     * Taken in onCreateView; a(String) casts it to Activity for the dialog, so it must come from
     * an Activity host.
     */
    private Context mContext;
    private SearchViewLayout searchView;
    private RecyclerView deviceRecyclerView;
    private List<String> categoryNames;
    private LinearLayoutManager categoryLayoutManager;
    private CategoryAdapter categoryAdapter;
    private CategoryPresenter presenter;
    /**
     * Shared by the span lookup and the adapter. After initData it is only refilled in place,
     * never reassigned, so both keep seeing the same list.
     */
    private List<GrideData> gridData;
    private boolean isShowSearch;
    private SearchPresenter searchPresenter;
    /**
     * True between onResume and onPause, and also set from setUserVisibleHint; a(TyGuideInfoBean)
     * opens the guide screen only while it is true.
     */
    private boolean mIsVisibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        return createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(AppResources.layout.merchant_fragment_config_all_left, container, false);
        deviceRecyclerView = (RecyclerView) rootView.findViewById(AppResources.id.rv_config_all_dms_rv_right);
        searchView = (SearchViewLayout) rootView.findViewById(AppResources.id.search_view_container);
        categoryLayoutManager = new LinearLayoutManager(mContext);
        // Three spans, vertical orientation (1), not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, 1, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Each entry sets its own width in spans; for example, an entry with span count 3
                // fills a whole row, while entries with 1 sit three to a row. gridData is created
                // in initData, so layout must not run before onActivityCreated.
                return gridData.get(i).getSpanCount();
            }
        });
        deviceRecyclerView.setLayoutManager(layoutManager);
        return rootView;
    }


    private void initData() {
        presenter = new CategoryPresenter(mContext, this);
        searchPresenter = new SearchPresenter(this);
        // The resource value is read first as the default for the stored flag.
        isShowSearch = getResources().getBoolean(AppResources.bool.is_show_search);

        // A stored flag overrides the resource default
        isShowSearch = FeatureFlags.getFlag("is_show_search", isShowSearch);

        // The search presenter is started only when the search bar is shown.
        if (!isShowSearch) {
            searchView.setVisibility(View.GONE);
        } else {
            searchPresenter.start();
        }
        categoryNames = new ArrayList<>();
        gridData = new ArrayList<>();
        // The grid stays empty until b(List) is called with rows.
        presenter.start();
        presenter.loadTypes();
    }

    private void initAdapter() {
        // The adapter gets the same list object, so b(List) only needs to call
        // notifyDataSetChanged.
        categoryAdapter = new CategoryAdapter(mContext, gridData, this);
        deviceRecyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsVisibleToUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVisibleToUser = false;
    }

    @Override
    public void a(String message) {
        // Any open popup is dismissed first so it does not stay over the dialog.
        if (PopupHelper.isShowing()) {
            PopupHelper.dismiss();
        }

        // Empty title, the message as the body and a single acknowledging button; both callbacks
        // do nothing, so the dialog only closes.
        FamilyDialogUtils.a((Activity)mContext, "", message, getString(AppResources.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {

            }
        });
    }

    @Override
    public void b(List<GrideData> grideData) {
        // Cleared and refilled rather than reassigned, so the adapter and the span lookup keep
        // referring to this list.
        gridData.clear();
        gridData.addAll(grideData);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void a(TyGuideInfoBean bean) {
        Activity activity = getActivity();
        // Nothing opens when the fragment is detached, when the bean or its lead list is null, or
        // when the fragment is not visible.
        if (activity != null && bean != null && bean.getActivatorLeadList() != null && mIsVisibleToUser) {
            // The whole bean travels to the guide screen as a JSON string under the guide_data
            // extra.
            String json = JSONObject.toJSONString(bean);
            Intent intent = new Intent(activity, DeviceConfigGuideActivity.class);
            intent.putExtra("guide_data", json);
            activity.startActivity(intent);
        }
    }

    @Override
    public void a(CategoryLevelThirdBean categoryLevelThirdBean, int position, String categoryName) {
        presenter.selectCategory(categoryLevelThirdBean, position, categoryName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calls made before the fragment is attached are dropped, so neither the visibility flag
        // nor the parent sees them.
        if (!isAdded()) {
            return;
        }
        mIsVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the category presenter is released here; the search presenter is not.
        presenter.onDestroy();
    }


    @Override
    public void a(List<String> categoryLevelThirdBeanList) {
    }

    @Override
    public void showToast(String text) {
        ToastHelper.show(mContext, text);
    }

    @Override
    public String f_() {
        return "ConfigAllLeftFragment";
    }

    @Override
    public void b() {

    }

    @Override
    public void a(int iconResId) {

    }

    @Override
    public void a(PageDevicesBean pageDevicesBean) {

    }

    @Override
    public void a(boolean isShowSearchView) {
        // A false argument changes nothing, so the bar keeps whatever visibility initData gave it.
        if (isShowSearchView) {
            FragmentActivity activity = getActivity();
            // Calls into the host are made only when it is a ConfigAllDMSActivity; any other host
            // still gets the visible bar and listeners.
            if (activity instanceof ConfigAllDMSActivity) {
                ((ConfigAllDMSActivity) activity).l();
            }
            searchView.setVisibility(View.VISIBLE);
            // This fragment receives search selections, while touch and back events are forwarded
            // to the host activity.
            searchView.setSearchSelectListener(this);
            searchView.setTouchSearchViewListener(new SearchViewLayout.OnTouchSearchViewListener() {
                @Override
                public void a() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) activity).j();
                    }
                }
            });
            searchView.setClickBackListener(new SearchViewLayout.OnClickBackListener() {
                @Override
                public void a() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) activity).k();
                    }
                }
            });
        }
    }
}
