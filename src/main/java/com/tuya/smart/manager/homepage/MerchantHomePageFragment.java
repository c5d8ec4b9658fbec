/*
 * Builds the merchant home screen: onCreateView inflates the layout, makes this fragment the click
 * listener of each action tile, shows today's date, and starts family and home data loading
 * through AmHomeDataManager. On first use it also stores default settings, and on every creation
 * it marks merchant as the stored current mode. onClick routes the taps: check-in goes through
 * HomePagePresenter, the device and tenant tiles open routes, and the remaining tiles start
 * SelectRoomActivity with a numeric action type. When the host activity's intent reports a pending
 * account deletion job, a notice dialog shows its time.
 */
package com.tuya.smart.manager.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.AmHomeDataManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.manager.homepage.activity.SelectRoomActivity;
import com.tuya.smart.manager.homepage.view.IHomePageView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateUtils;
import unnamed.HomePagePresenter;
import unnamed.LocaleUtil;
import unnamed.R;
import unnamed.ResumeChecker;
import unnamed.RouteManager;
import unnamed.SystemBarUtils;
import unnamed.ToastUtils;

public class MerchantHomePageFragment extends BaseFragment implements View.OnClickListener, IHomePageView {

    private FrameLayout checkInLayout;
    private FrameLayout checkOutLayout;
    private FrameLayout changeRentDateLayout;
    private FrameLayout deviceLayout;
    private FrameLayout tenantLayout;
    private RelativeLayout openDoorLayout;
    private RelativeLayout housePasswordLayout;
    private TextView dateView;
    /**
     * Created only after initViews has registered the click listeners, which is why onClick checks
     * it for null before starting check-in.
     */
    private HomePagePresenter homePagePresenter;

    public static MerchantHomePageFragment newInstance() {
        return new MerchantHomePageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners come first and the presenter next; the data loads and preference
        // writes below need neither and run after.
        View view = inflater.inflate(R.layout.fragment_merchant_home_page, container, false);
        initViews(view);
        homePagePresenter = new HomePagePresenter(getActivity(), this);
        SystemBarUtils.setStatusBarColor(getActivity(), Color.parseColor("#2671E6"), true, false);
        loadFamilyInfo();
        initPreferences();
        showDestroyAccountTip();
        AmHomeDataManager.getInstance().loadHomeData();
        // Written on every creation, so the stored mode reads merchant whenever this screen has
        // been opened.
        PreferencesUtil.set("local_current_mode", "local_current_mode_merchant");
        return view;
    }

    /**
     * Reads the host activity's intent extras rather than fragment arguments, and returns quietly
     * when there are no extras or hasDelJob is false or missing.
     */
    private void showDestroyAccountTip() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (!bundle.getBoolean("hasDelJob", false)) {
            return;
        }
        // getLong yields 0 when delJobTime is absent, which formats as the epoch start in the
        // device time zone.
        Long delJobTime = bundle.getLong("delJobTime");
        Date date = new Date();
        date.setTime(delJobTime);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String time = fmt.format(date);
        // The formatted time fills the placeholder in the localized tip text.
        String tips = String.format(getContext().getString(R.string.am_destroy_account_stop_tip), time);
        // Only a confirm label is supplied and the cancel label is empty; the listener just
        // returns false on cancel and true on confirm with no other action.
        FamilyDialogUtils.showConfirmDialog(getContext(), getString(R.string.am_destroy_account_stop), tips,
                getString(R.string.got_it), "", new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }
                });
    }

    private void initViews(View rootView) {
        // initToolbar has to run first because the title and menu lookups below go through
        // mToolbar.
        initToolbar(rootView);

        View titleDownLine = rootView.findViewById(R.id.v_title_down_line);
        // Only this view is null-checked; the tile lookups below assume the layout contains each
        // id.
        if (titleDownLine != null) {
            titleDownLine.setVisibility(View.GONE);
        }
        TextView titleTextView = mToolbar.findViewById(R.id.toolbar_title);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ((ImageView)mToolbar.findViewById(R.id.iv_menu_left_1)).setVisibility(View.GONE);
        checkInLayout = rootView.findViewById(R.id.fl_check_in);
        checkInLayout.setOnClickListener(this);
        checkOutLayout = rootView.findViewById(R.id.fl_check_out);
        checkOutLayout.setOnClickListener(this);
        changeRentDateLayout = rootView.findViewById(R.id.fl_change_rent_date);
        changeRentDateLayout.setOnClickListener(this);
        deviceLayout = rootView.findViewById(R.id.fl_device);
        deviceLayout.setOnClickListener(this);
        tenantLayout = rootView.findViewById(R.id.fl_tenant);
        tenantLayout.setOnClickListener(this);
        openDoorLayout = rootView.findViewById(R.id.rl_open_door);
        openDoorLayout.setOnClickListener(this);
        housePasswordLayout = rootView.findViewById(R.id.rl_house_password);
        housePasswordLayout.setOnClickListener(this);
        dateView = rootView.findViewById(R.id.tv_date);
        // Chinese locales get a fixed month-day pattern; others format with the first configured
        // locale so the month name is spelled in that language. Both patterns end in a space that
        // separates the date from the weekday.
        if (LocaleUtil.isChinese(getActivity())) {
            dateView.setText(DateUtils.format(System.currentTimeMillis(), "MM月dd日 ")
                    + DateUtils.getWeekDay(System.currentTimeMillis()));
        } else {
            String month = DateUtils.format(System.currentTimeMillis(), "MMMM dd ", getActivity().getResources()
                    .getConfiguration().getLocales().get(0));
            dateView.setText(month + DateUtils.getWeekDay(System.currentTimeMillis()));
        }
    }

    /**
     * Defaults are written only until HAS_SET_SETTING is stored, so later launches keep whatever
     * open-door and house-password settings are saved.
     */
    private void initPreferences() {
        boolean hasConfigured = PreferencesUtil.getBoolean("HAS_SET_SETTING");
        if (!hasConfigured) {
            PreferencesUtil.set("setting_open_door_state", true);
            PreferencesUtil.set("setting_house_password_state", true);
            PreferencesUtil.set("HAS_SET_SETTING", true);
        }
    }

    /**
     * Only the no-family case acts, opening the familyAction route with action no_family and
     * whenFamilyRemove false; a found family is ignored here.
     */
    private void loadFamilyInfo() {
        AmHomeDataManager.getInstance().queryFamilyInfo(new AmHomeDataManager.OnFamilyInfoCallBack() {
            @Override
            public void onFamilyInfo(HomeBean bean) {
            }

            @Override
            public void onNoFamily() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("whenFamilyRemove", false);
                RouteManager.open(
                        RouteManager.build(getActivity(), "familyAction", bundle)
                        .putString("action", "no_family"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ResumeChecker.check();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to the tracker before it is dispatched by view id.
        ViewTrackerAgent.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.fl_check_in) {
            if (homePagePresenter != null) {
                homePagePresenter.checkIn();
            }
        } else if (viewId == R.id.fl_check_out) { // 退房
            // The room picker tiles pass no dates, so SelectRoomActivity falls back to today, and
            // each passes its own action type that the picker forwards to its delegate, presenter
            // and adapter.
            openSelectRoom(null, null, 666);
        } else if (viewId == R.id.fl_change_rent_date) { // 修改租期
            openSelectRoom(null, null, 555);
        } else if (viewId == R.id.fl_device) {
            openDeviceList();
        } else if (viewId == R.id.fl_tenant) {
            openTenantManagement();
        } else if (viewId == R.id.rl_open_door) {
            openSelectRoom(null, null, 111);
        } else if (viewId == R.id.rl_house_password) {
            openSelectRoom(null, null, 222);
        } else if (viewId == R.id.iv_menu_second) {
            // This id only shows a toast; no screen opens.
            ToastUtils.showToast(getActivity(), "暂不支持");
        }
    }

    /**
     * Dates travel as Serializable extras; null values come back as null in SelectRoomActivity,
     * which then uses today as the start date.
     */
    private void openSelectRoom(Date start, Date end, int type) {
        Intent intent = new Intent(getActivity(), SelectRoomActivity.class);
        intent.putExtra("merchant_date_start", start);
        intent.putExtra("merchant_date_end", end);
        intent.putExtra("merchant_date_end", end);
        intent.putExtra("merchant_action_type", type);
        startActivity(intent);
    }

    private void openDeviceList() {
        RouteManager.open(RouteManager.build(getContext(), "merchant_device_list"));
    }

    private void openTenantManagement() {
        RouteManager.open(
                RouteManager.build(getContext(), "merchant_tenant_management")
        );
    }

    @Override
    public String getPageName() {
        return "MerchantHomePageFragment";
    }
}
