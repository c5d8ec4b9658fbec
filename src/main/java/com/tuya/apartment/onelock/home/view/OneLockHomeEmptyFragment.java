package com.tuya.apartment.onelock.home.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.onelock.drawer.AbsOneLockDrawerService;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.R;
import unnamed.RouteHelper;
import unnamed.ServiceCenter;
import unnamed.ViewUtils;

public class OneLockHomeEmptyFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_lock_home_empty, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        // c(view) is called before the menu button is looked up through r.
        c(view);
        view.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
        ImageView btnLeft1 = r.findViewById(R.id.iv_menu_left_1);
        btnLeft1.setImageResource(R.drawable.merchant_me);
        btnLeft1.setVisibility(View.VISIBLE);
        // setImageTintMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnLeft1.setImageTintMode(null);
        }
        ViewUtils.setClickListener(btnLeft1, this);

        ViewUtils.setClickListener(view.findViewById(R.id.ll_add_device), this);


    }

    @Override
    public String f_() {
        return "OneLockHomeEmptyFragment";
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_menu_left_1) {
            // If the service is not registered, the click is only tracked.
            AbsOneLockDrawerService drawerService = (AbsOneLockDrawerService) ServiceCenter.getInstance().findService(AbsOneLockDrawerService.class.getName());
            if (drawerService != null) {
                drawerService.showDrawer(getActivity());
            }
        } else if (id == R.id.ll_add_device) {
            // 跳转到Merchant配网页面
            RouteHelper.launch(RouteHelper.createIntent(getContext(), "merchant_config"));
        }
    }

}
