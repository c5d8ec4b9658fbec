/*
 * Stand-in for the activator SDK's screen base: reads the screen's extras (restoreState), sets up
 * the window, lays out getLayoutId() in the screen's theme, runs initViews and shows the content
 * fragment; the back key closes it while isBackEnabled.
 */
package com.tuya.smart.activator.ui.body.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getThemeResId() != 0) {
            setTheme(getThemeResId());
        }
        super.onCreate(savedInstanceState);
        restoreState(getIntent().getExtras());
        setupWindow();
        setContentView(getLayoutId());
        initViews();
        if (savedInstanceState == null) {
            showContentFragment();
        }
    }

    protected abstract int getLayoutId();

    /** Reads the extras the screen was started with. */
    protected void restoreState(Bundle bundle) {
    }

    protected void setupWindow() {
    }

    protected void initViews() {
    }

    protected void showContentFragment() {
    }

    /** The theme of the screen; 0 keeps the manifest's. */
    public int getThemeResId() {
        return 0;
    }

    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isBackEnabled()) {
            super.onBackPressed();
        }
    }
}
