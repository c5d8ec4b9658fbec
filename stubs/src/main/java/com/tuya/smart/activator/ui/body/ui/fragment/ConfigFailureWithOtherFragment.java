/* Stand-in for the activator SDK's pairing-failure page: says the pairing failed, with the error code. */
package com.tuya.smart.activator.ui.body.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import unnamed.BleWifiOrAPErrorCode;
import unnamed.R;

public class ConfigFailureWithOtherFragment extends HBaseFragment<BasePresenter> {

    public static ConfigFailureWithOtherFragment newInstance(BleWifiOrAPErrorCode errorCode) {
        return withCode(new ConfigFailureWithOtherFragment(), errorCode);
    }

    static <F extends ConfigFailureWithOtherFragment> F withCode(F fragment, BleWifiOrAPErrorCode errorCode) {
        Bundle args = new Bundle();
        args.putSerializable("error_code", errorCode);
        fragment.setArguments(args);
        return fragment;
    }

    /** The text of the page, with %1$s for the error code. */
    protected int messageRes() {
        return R.string.activator_config_failure_other;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BleWifiOrAPErrorCode errorCode = (BleWifiOrAPErrorCode) requireArguments().getSerializable("error_code");
        TextView text = new TextView(requireContext());
        text.setId(R.id.tv_config_failure);
        text.setPadding(48, 48, 48, 48);
        text.setText(getString(messageRes(), errorCode == null ? "" : errorCode.getCode()));
        return text;
    }
}
