/*
 * Shows the signed-in user's nickname from TuyaHomeSdk and opens two other screens by route name.
 * The name is read once when the view is built and again on every ApartmentPersonalRefreshBean
 * event. The bus registration made in onCreateView is removed in onDestroyView.
 */
package com.tuya.smart.manager.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.apartment.apartmentmerchantbase.event.ApartmentPersonalRefreshEvent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.ApartmentPersonalRefreshBean;
import unnamed.R;
import unnamed.RouteManager;

/**
 * The "me" tab: the merchant's name, and the way to the personal-info and settings screens. A tap
 * on the tab shows the account again.
 */
public class PersonalcenterFragment extends BaseFragment implements ApartmentPersonalRefreshEvent {
    private TextView userNameView;

    public static PersonalcenterFragment newInstance() {
        return new PersonalcenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merchant_fragment_personal_center, container, false);
        userNameView = view.findViewById(R.id.tv_user_name);
        view.findViewById(R.id.tv_personal_info).setOnClickListener(v -> RouteManager.open(getContext(), "merchant_personal_info"));
        view.findViewById(R.id.tv_setting).setOnClickListener(v -> RouteManager.open(getContext(), "merchant_setting"));
        // The name is filled in before registering for events, so it never waits for a refresh
        // event to appear.
        showUser();
        TuyaSdk.getEventBus().register(this);
        return view;
    }

    private void showUser() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no signed-in user the text is set to empty rather than left as the layout had it.
        userNameView.setText(user == null ? "" : user.getNickName());
    }

    @Override
    public void onEvent(ApartmentPersonalRefreshBean eventBean) {
        showUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bus would keep calling onEvent, and so showUser, after the view and
        // userNameView are gone.
        TuyaSdk.getEventBus().unregister(this);
    }
}
