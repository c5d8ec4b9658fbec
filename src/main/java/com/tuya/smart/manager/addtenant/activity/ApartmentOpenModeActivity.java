/*
 * Shows the list of door-opening modes and hands every decision to OpenModePresenter, which is
 * built from the launching intent and receives this activity as its IOpenModeView. Item taps, the
 * complete and previous-step buttons, the toolbar home arrow and the system back key are all
 * forwarded to the presenter. The presenter in turn calls showOpenModes to fill the list and
 * finishActivity to close with RESULT_OK. Results from screens opened for a mode reach the
 * presenter only when they are RESULT_OK.
 */
package com.tuya.smart.manager.addtenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.manager.addtenant.IView.IOpenModeView;
import com.tuya.smart.manager.addtenant.adapter.OpenModeAdapter;
import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.LockStatus;
import unnamed.OpenModePresenter;
import unnamed.R;

public class ApartmentOpenModeActivity extends BaseActivity implements View.OnClickListener, IOpenModeView,
        OpenModeAdapter.AdapterClicklisenter {


    private RecyclerView openModeRecyclerView;
    private OpenModeAdapter openModeAdapter;
    private RelativeLayout emptyLayout;
    private OpenModePresenter presenter;
    private TextView completeTextView;
    private TextView previousStepTextView;
    private TextView warningTextView;
    private ImageView menuImageView;
    private TextView tipTextView;
    private Animation rotateAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_mode);
        initViews();
        // initViews runs first so the adapter, empty layout and text views exist before the
        // presenter that drives them is created.
        initPresenter();

    }

    private void initPresenter() {
        presenter = new OpenModePresenter(getIntent(), this, this);
    }


    private void initViews() {
        initToolbar();
        // The home arrow goes through onBackPressed, so it follows the same presenter.back path as
        // the back key and the previous-step button.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                onBackPressed();
            }
        });
        hideTitleBarLine();
        setTitle(getString(R.string.am_set_door_opening_mode));
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.am_open_rotate);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        // A linear interpolator makes the loaded rotation turn at a constant rate.
        rotateAnimation.setInterpolator(lirInterpolator);
        menuImageView = mToolBar.findViewById(R.id.iv_menu_second);
        menuImageView.setColorFilter(Color.parseColor("#222529"));


        tipTextView = findViewById(R.id.tv_open_tip);
        previousStepTextView = findViewById(R.id.tv_previous_step);
        previousStepTextView.setOnClickListener(this);
        completeTextView = findViewById(R.id.tv_complete);
        completeTextView.setOnClickListener(this);
        warningTextView = findViewById(R.id.tv_open_warning);
        openModeRecyclerView = findViewById(R.id.recycle_mode);
        openModeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        openModeAdapter = new OpenModeAdapter(this);
        openModeAdapter.setClickListener(this);
        openModeRecyclerView.setAdapter(openModeAdapter);


        emptyLayout = findViewById(R.id.rl_list_empty);

    }


    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        // Compares view ids to route the two footer buttons to the presenter.
        int i = view.getId();
        if (i == R.id.tv_complete) {
            presenter.complete();

        } else if (i == R.id.tv_previous_step) {
            presenter.back();

        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the activity by itself. Closing is
        // left to the presenter.
        presenter.back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public String getPageName() {
        return "ApartmentOpenModeActivity";
    }

    @Override
    public void onItemClick(int position) {
        // The adapter reports only the position, and the presenter works out which mode it means.
        presenter.selectMode(position);
    }

    @Override
    public void showOpenModes(List<OpenModeBean> openModeBeans, int lockStatus) {
        // A null or empty list shows the empty layout and hides the tip, both buttons and the
        // warning. A non-empty list reverses that, and the warning appears only when lockStatus
        // equals LOCK_OFFLINE's status. The adapter receives the list in both cases.
        if (openModeBeans != null && !openModeBeans.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
            previousStepTextView.setVisibility(View.VISIBLE);
            completeTextView.setVisibility(View.VISIBLE);
            warningTextView.setVisibility(lockStatus == LockStatus.LOCK_OFFLINE.getStatus() ? View.VISIBLE : View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.GONE);
            warningTextView.setVisibility(View.GONE);
            previousStepTextView.setVisibility(View.GONE);
            completeTextView.setVisibility(View.GONE);
        }
        openModeAdapter.setItems(openModeBeans);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are dropped here, and the null check covers a result
        // arriving when no presenter exists.
        if (presenter != null && resultCode == Activity.RESULT_OK) {
            presenter.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void finishActivity() {
        // RESULT_OK is set before super.finishActivity so the caller sees success when this screen
        // closes.
        setResult(Activity.RESULT_OK);
        super.finishActivity();
    }

}
