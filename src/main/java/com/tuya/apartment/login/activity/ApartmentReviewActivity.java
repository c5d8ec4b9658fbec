/*
 * Shows the account audit state from the "type" extra. A value of 0, or a missing extra, shows the
 * under-review image, text and a contact hint, and hides resubmission. Any other value shows not
 * passed and lets the user reopen ApartmentInformationActivity. Logout calls GatewayRepository
 * with the current user's uid and sid, then clears the login and user caches and notifies
 * AbsLoginEventService if one is registered. Any LoginCloseInfo event on the SDK event bus
 * finishes the page.
 */
package com.tuya.apartment.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.onelock.login.event.LoginCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity;
import unnamed.GatewayRepository;
import unnamed.LoadingDialogUtils;
import unnamed.LoginCacheUtils;
import unnamed.LoginCloseInfo;
import unnamed.R;
import unnamed.ServiceManager;
import unnamed.SystemBarUtils;
import unnamed.ToastUtils;
import unnamed.UserCacheUtils;

/**
 *
 * 审核页面
 *
 */
public class ApartmentReviewActivity extends BaseActivity implements View.OnClickListener, LoginCloseEvent {
    private TextView tvTip;
    private Button btnLoginOut;
    private Button btnResubmission;
    private ImageView ivReview;
    private TextView tvReview;

    public static void start(Context context, int type) {
        // The type is carried in the extras bundle, where updateReviewState reads it back.
        Intent intent = new Intent(context, ApartmentReviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The event bus registration lets a LoginCloseInfo finish this page. onDestroy removes it
     * again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apartment_review_activity);
        initViews();
        updateReviewState();
        TuyaSmartSdk.getEventBus().register(this);
    }

    private void updateReviewState() {
        Bundle args = getIntent().getExtras();
        // A missing "type" reads as 0, the under-review state.
        int type = args.getInt("type", 0);
        String result = args.getString("result");
        boolean isRefuse = TextUtils.equals(result,"refuse");
        ivReview.setImageResource(type == 0 ? R.drawable.apartment_under_review : R.drawable.apartment_audit_not_passed);
        tvReview.setText(type == 0 ? R.string.am_under_review : R.string.am_audit_not_passed);
        // Only the under-review state gets a tip, and the not-passed state shows an empty one.
        tvTip.setText(type == 0 ? getString(R.string.am_contact_your_business) : "");
        btnResubmission.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    private void initViews() {

        initToolbar();
        hideTitleBarLine();
        setTitle(R.string.am_audit_schedule);

        //审核状态
        ivReview = (ImageView) findViewById(R.id.iv_review);
        tvReview = (TextView) findViewById(R.id.tv_review);

        tvTip = (TextView) findViewById(R.id.tv_tip);

        //退出登录按钮
        btnLoginOut = (Button) findViewById(R.id.apartment_login_out);
        btnLoginOut.setOnClickListener(this);

        //重新提交按钮
        btnResubmission = (Button) findViewById(R.id.apartment_resubmission);
        btnResubmission.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        if (view.getId() == R.id.apartment_login_out) {
            logout();
        } else if (view.getId() == R.id.apartment_resubmission) {
            // Resubmission opens the information page with "type" set to "apartment_review" and
            // keeps this page in the stack.
            Bundle args = new Bundle();
            args.putString("type","apartment_review");
            Intent intent = new Intent();
            intent.setClass(ApartmentReviewActivity.this, ApartmentInformationActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void onEvent(LoginCloseInfo event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, Color.TRANSPARENT, false, true);
    }

    @Override
    public String getPageName() {
        return "ApartmentReviewActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void logout() {
        // Loading is hidden in both the success and the error callback.
        showLoading();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        GatewayRepository.getInstance().logout(user.getUid(), user.getSid(),
                new ITuyaResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        onLogoutComplete(s);
                    }

                    public void onLogoutComplete(String responseStatus) {
                        hideLoading();
                        logoutAndNavigate();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // On error, the second callback argument is shown as a toast and the user
                        // stays on this page.
                        hideLoading();
                        ToastUtils.showToast(ApartmentReviewActivity.this, s1);
                    }

                });
    }

    private void logoutAndNavigate() {
        // Both caches are cleared before the logout service is told. If no AbsLoginEventService is
        // registered, clearing the caches is all that happens.
        LoginCacheUtils.clear();
        UserCacheUtils.clear(TuyaSdk.getApplication());

        AbsLoginEventService eventService = ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
        if (eventService != null) {
            eventService.onLogout(this);
        }
    }
}
