/*
 * Runs the settings screen as three lists: feedback, notify and other. All three share one
 * row-click listener and one switch listener, and both forward to the presenter. showMenuList
 * splits the presenter's cells among the lists by tag prefix. The logout button calls the
 * presenter, and activity results are handed to it together with this activity.
 */
package com.tuya.onelock.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.personalcenter.adapter.MenuList2Adapter;
import com.tuya.onelock.personalcenter.view.ISettingView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.SettingPresenter;
import unnamed.ClickUtils;
import unnamed.BaseActivity;
import unnamed.ListUtils;

public class SettingActivity extends BaseActivity implements ISettingView {
    public RecyclerView notifyList;
    public RecyclerView otherList;
    public RecyclerView feedbackList;
    public MenuList2Adapter feedbackAdapter;
    public MenuList2Adapter notifyAdapter;
    public MenuList2Adapter otherAdapter;
    public MenuList2Adapter.OnItem2ClickListener itemClickListener;
    public MenuList2Adapter.OnSwitchButtonCheckedListener switchListener;
    public SettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_personal_activity_setting);
        super.initToolbar();
        initToolbar();
        initViews();
        // Creating the presenter last is fine because the listeners only read the presenter field
        // when an event fires.
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initToolbar() {
        setTitle(getString(R.string.activity_title_setting));
        setDisplayHomeAsUpEnabled();
    }

    public final void initPresenter() {
        presenter = new SettingPresenter(this, this);
    }

    public final void initViews() {
        // Both listeners must be assigned before setupList runs, because setupList reads these
        // fields and attaches them to each adapter.
        itemClickListener = new MenuList2Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean cell) {
                presenter.onMenuItemClick(cell);
            }
        };
        switchListener = new MenuList2Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onSwitchChanged(MenuBean menuCell, boolean isChecked) {
                presenter.onSwitchChanged(menuCell, isChecked);
            }
        };

        feedbackList = (RecyclerView) findViewById(R.id.recycler_setting_feedback);
        notifyList = (RecyclerView) findViewById(R.id.recycler_setting_notify);
        otherList = (RecyclerView) findViewById(R.id.recycler_setting_other);

        feedbackAdapter = new MenuList2Adapter(this, true);
        notifyAdapter = new MenuList2Adapter(this, true);
        otherAdapter = new MenuList2Adapter(this, true);

        setupList(feedbackList, feedbackAdapter);
        setupList(notifyList, notifyAdapter);
        setupList(otherList, otherAdapter);

        // The click is reported to the tracker before the id check, so it is recorded even though
        // only the logout id triggers logout.
        ClickUtils.setOnClickListener(findViewById(R.id.btn_logout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (v.getId() == R.id.btn_logout) {  // 判断是否点击了注销按钮
                    presenter.logout();
                }
            }
        });
    }

    public final void setupList(RecyclerView recyclerView, MenuList2Adapter adapter) {
        // Vertical, non-reversed layout. The default list style is applied after the adapter is
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setItem2ClickListener(itemClickListener);
        adapter.setSwitchListener(switchListener);
        recyclerView.setAdapter(adapter);
        ListUtils.applyDefaultStyle(recyclerView);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showMenuList(List<MenuBean> menuCellList) {
        List<MenuBean> feedbacks = new ArrayList<>();  // 反馈菜单项列表
        List<MenuBean> notifications = new ArrayList<>();  // 通知菜单项列表
        List<MenuBean> others = new ArrayList<>();  // 其他菜单项列表

        // The prefixes are tested in order: feedback, then notify, then other. For example,
        // "start_notify_sound" goes to notifications, and a tag matching none of the three is
        // dropped.
        for (MenuBean menu : menuCellList) {
            if (menu.getTag().startsWith("start_feedback")) {  // 如果标签以 "start_feedback" 开头
                feedbacks.add(menu);
            } else if (menu.getTag().startsWith("start_notify")) {  // 如果标签以 "start_notify" 开头
                notifications.add(menu);
            } else if (menu.getTag().startsWith("start_other")) {  // 如果标签以 "start_other" 开头
                others.add(menu);
            }
        }

        // Every adapter is replaced, even with an empty list, so rows from an earlier update
        // disappear.
        feedbackAdapter.setMenuList(feedbacks);  // 设置反馈菜单项列表
        notifyAdapter.setMenuList(notifications);  // 设置通知菜单项列表
        otherAdapter.setMenuList(others);  // 设置其他菜单项列表
    }

}
