/*
 * Shows a centred, dialog-style screen for a notice the user declined, reading the notice's title,
 * address, button text, id and type from the launching Intent. It offers three actions: reopening
 * UserTipsActivity with the same extras, exiting the app through AppManager and clearing
 * ActivityHolder, or opening the log_off route. Back presses and touches outside the window do not
 * close it. Resources come from a context wrapped by DynamicResource.
 */
package com.tuya.onelock.login.privacy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.dynamic.resource.DynamicResource;

import unnamed.ActivityHolder;
import unnamed.ActivityNavigator;
import unnamed.AppManager;
import unnamed.BaseActivity;
import unnamed.EmailUtils;
import unnamed.R;
import unnamed.RouteManager;

public class DisagreePrivacySecondConfirmActivity extends BaseActivity {

    public String uri;
    public long noticeId;
    public String buttonText;
    public String title;
    public int noticeType;

    /**
     * Passes the same five extras under the keys that UserTipsActivity.readIntentExtras reads, so
     * the notice reopens as before. The uri here is the value after bindViews may have replaced it
     * with about:blank.
     */
    public final void startUserTipsActivity() {
        Intent intent = new Intent(this, UserTipsActivity.class);
        intent.putExtra("notice title", title);
        intent.putExtra("Uri", uri);
        intent.putExtra("notice button text", buttonText);
        intent.putExtra("notice id", noticeId);
        intent.putExtra("notice type", noticeType);
        ActivityNavigator.startActivityWithTransition(this, intent, 3, true);
    }

    public final void terminateAccount() {
        RouteManager.open(RouteManager.build(this, "log_off"));
    }

    public final void bindViews() {
        Intent intent = getIntent();
        uri = intent.getStringExtra("Uri");
        // -1 stands for a missing id and is forwarded unchanged.
        noticeId = intent.getLongExtra("notice id", -1);

        // An empty or invalid address becomes about:blank, so the uri field is never null after
        // this point.
        if (TextUtils.isEmpty(uri) || EmailUtils.isValidUrl(uri) == false) {
            uri = "about:blank";
        }

        buttonText = intent.getStringExtra("notice button text");
        title = intent.getStringExtra("notice title");
        // -1 stands for a missing type; UserTipsActivity treats any value other than 1, including
        // -1, as the single-label layout.
        noticeType = intent.getIntExtra("notice type", -1);
        findViewById(R.id.tv_check_again).setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            goToUserTips(DisagreePrivacySecondConfirmActivity.this);
        });

        findViewById(R.id.tv_check_exit_app).setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            // Exits through AppManager first, then clears the screens ActivityHolder tracks.
            AppManager.getInstance().exit();
            ActivityHolder.clear();
        });

        findViewById(R.id.tv_terminate_account).setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            handleTerminateAccount(DisagreePrivacySecondConfirmActivity.this);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disagree_privacy_second_confirm);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the dialog keeps 50 px on the left and right on every screen
        // density.
        window.getDecorView().setPadding(50, 0, 50, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
        // Together with onKeyDown, this leaves the three buttons as the in-screen ways to leave.
        setFinishOnTouchOutside(false);
        // ActivityHolder keeps this screen from its creation on, for the app's exit.
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the key never reaches the default handling that would finish the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(DynamicResource.wrapContext(newBase));
    }

    @Override
    public Resources getResources() {
        // Returns the resources of the DynamicResource-wrapped base context set in
        // attachBaseContext.
        return getBaseContext().getResources();
    }

    /**
     * Static bridges that the click listeners in bindViews call.
     */
    public static void goToUserTips(DisagreePrivacySecondConfirmActivity disagreePrivacySecondConfirmActivity) {
        disagreePrivacySecondConfirmActivity.startUserTipsActivity();
    }

    public static void handleTerminateAccount(DisagreePrivacySecondConfirmActivity disagreePrivacySecondConfirmActivity) {
        disagreePrivacySecondConfirmActivity.terminateAccount();
    }
}
