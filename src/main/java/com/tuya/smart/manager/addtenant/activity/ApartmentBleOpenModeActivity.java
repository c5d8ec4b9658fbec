/*
 * Screen for setting the door opening modes of a Bluetooth lock. All decisions are left to
 * BleOpenModePresenter, and the activity only renders what the presenter reports through
 * IBleOpenModeView: the mode list, a warning line, and the title and buttons for the current mode.
 * The presenter is created from the launching intent after initViews, so the views exist before
 * any callback. Button clicks, back presses, permission results and activity results are all
 * forwarded to the presenter. In mode 666 the screen is titled "modify", has no previous step,
 * shows Save on the complete button, and back leaves the screen instead of stepping back.
 */
package com.tuya.smart.manager.addtenant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import unnamed.R;
import com.tuya.smart.manager.addtenant.IView.IBleOpenModeView;
import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BleOpenModeAdapter;
import unnamed.BleOpenModePresenter;
import unnamed.SpaceItemDecoration;
import androidx.core.content.ContextCompat;

/**
 * add ble unlock modes: support multiple modes
 */
public class ApartmentBleOpenModeActivity extends BaseActivity implements View.OnClickListener, IBleOpenModeView {
    private RecyclerView modeList;
    private BleOpenModeAdapter adapter;
    private TextView previousStepButton;
    private TextView completeButton;
    private TextView warningView;
    private BleOpenModePresenter presenter;
    private RelativeLayout emptyLayout;
    private TextView tipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_ble_open_mode);
        initViews();
        initPresenter();
    }


    private void initViews() {
        initToolbar();
        // The toolbar up arrow goes through onBackPressed, so it follows the same mode-dependent
        // rule as the system back key.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });
        setTitle(getString(R.string.am_set_door_opening_mode));
        previousStepButton = (TextView) findViewById(R.id.tv_previous_step);
        previousStepButton.setOnClickListener(ApartmentBleOpenModeActivity.this);
        completeButton = (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(ApartmentBleOpenModeActivity.this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_list_empty);
        warningView = (TextView) findViewById(R.id.tv_open_warning);
        warningView.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tv_open_tip);
        modeList = (RecyclerView) findViewById(R.id.recycle_mode);
        modeList.addItemDecoration(new SpaceItemDecoration(ContextCompat.getColor(this, R.color.transparent), 2, TyCommonUtil.dip2px(this, 5.0F)));
        modeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BleOpenModeAdapter(this);
        modeList.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new BleOpenModePresenter(getIntent(), this, ApartmentBleOpenModeActivity.this);
    }


    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_complete) {
            presenter.onComplete();
        } else if (i == R.id.tv_previous_step) {
            presenter.onPrevious();
        } else if (i == R.id.tv_open_warning) {
            presenter.onWarningClick();
        }
    }

    @Override
    public void onBackPressed() {
        // In any mode other than 666, back acts exactly like the previous-step button.
        if (presenter.getCurrentMode() == 666) {
            super.onBackPressed();
        } else {
            presenter.onPrevious();
        }
    }

    @Override
    public void showOpenModes(List<OpenModeBean> list) {
        // A null or empty list shows the empty layout and hides the tip and both buttons, which
        // leaves back as the only way out; the adapter still receives the list as given, null
        // included.
        if (list != null && !list.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            // previousStepButton is not touched here; when the list is non-empty, its visibility
            // is left to setMode.
            completeButton.setVisibility(View.VISIBLE);

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            previousStepButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
        }
        adapter.setData(list);
    }

    @Override
    public void setMode(int mode) {
        if (mode == 666) {
            setTitle(R.string.am_modify_open_mode);
            previousStepButton.setVisibility(View.GONE);
            // Only mode 666 changes the complete button's label; other modes keep whatever text it
            // already has.
            completeButton.setText(getString(R.string.save));
        } else {
            setTitle(getString(R.string.am_set_door_opening_mode));
            previousStepButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWarning(String warning) {
        // A null or empty warning hides the line. Any other text shows it, and since the line is
        // clickable, a tap reaches presenter.onWarningClick.
        if (TextUtils.isEmpty(warning)) {
            warningView.setVisibility(View.GONE);
        } else {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(warning);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Guarded because presenter is assigned only at the end of onCreate.
        if (null != presenter) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so BaseActivity handles the result before the presenter does.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != presenter) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName() {
        return "ApartmentBleOpenModeActivity";
    }
}
