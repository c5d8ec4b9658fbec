/*
 * Stand-in for the activator SDK's bind-success page: lists the paired devices its presenter shows
 * (all of them selected) and goes on when "Done" is tapped; subclasses bind the selected devices.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean;
import com.tuya.smart.activator.bind.success.bean.RoomBaseBean;
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindSuccessPresenter;
import unnamed.R;

public class BindDeviceSuccessFragment extends BaseFragment implements BindSuccessContract.View {

    /** The devices of the page: those selected to bind, and the rows of the list. */
    public static class BindData {
        private final List<String> selectedIds = new ArrayList<>();
        private final List<DevConfigFacadeBean> rows = new ArrayList<>();

        public List<DevConfigFacadeBean> getRows() {
            return rows;
        }

        public List<String> getSelectedIds() {
            return selectedIds;
        }
    }

    protected Activity activity;
    protected final BindData bindData = new BindData();
    protected BindSuccessPresenter presenter;
    private TextView devicesView;
    private boolean headerRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_bind_device_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initViews(view);
        presenter = createPresenter(activity, this);
        presenter.handleSuccess();
    }

    public void initViews(View view) {
        devicesView = view.findViewById(R.id.tv_bind_devices);
        view.findViewById(R.id.tv_bind_done).setOnClickListener(v -> onContinue());
    }

    /** Switches to the new-style list: a header row (TYPE_HEADER) heads the device rows, if any. */
    public void showHeaderRow() {
        headerRow = true;
        if (!bindData.rows.isEmpty() && bindData.rows.get(0).getType() != DevConfigFacadeBean.TYPE_HEADER) {
            bindData.rows.add(0, headerRowBean());
        }
    }

    private static DevConfigFacadeBean headerRowBean() {
        DevConfigFacadeBean header = new DevConfigFacadeBean();
        header.setType(DevConfigFacadeBean.TYPE_HEADER);
        return header;
    }

    public BindSuccessPresenter createPresenter(Context context, BindSuccessContract.View view) {
        return new BindSuccessPresenter(context, view);
    }

    /** "Done": the page closes. */
    public void onContinue() {
        finishActivity();
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void a(List<RoomBaseBean> rooms, List<DevConfigFacadeBean> devices) {
        bindData.selectedIds.clear();
        bindData.rows.clear();
        if (headerRow && !devices.isEmpty()) {
            bindData.rows.add(headerRowBean());
        }
        bindData.rows.addAll(devices);
        StringBuilder names = new StringBuilder();
        for (DevConfigFacadeBean device : devices) {
            bindData.selectedIds.add(device.getDevId());
            names.append(device.getName()).append('\n');
        }
        devicesView.setText(names.toString().trim());
    }

    @Override
    public void c(boolean loading) {
    }

    @Override
    public void d(List<RoomBaseBean> rooms) {
    }

    @Override
    public void B() {
        onContinue();
    }
}
