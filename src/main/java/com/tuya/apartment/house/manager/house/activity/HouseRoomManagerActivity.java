/*
 * Shows one house group with its community, house number and room list, plus buttons to edit the
 * number, add a room or delete the house. A HouseRoomPresenter built from the launching intent
 * holds the data and does all server work. The activity binds views, forwards clicks and renders
 * what the presenter pushes back through IHouseRoomManagerView.
 */
package com.tuya.apartment.house.manager.house.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.house.manager.house.presenter.HouseRoomPresenter;
import com.tuya.apartment.house.manager.house.view.IHouseRoomManagerView;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;

import unnamed.BaseActivity;
import unnamed.HouseRoomAdapter;
import unnamed.R;

/**
 * 群组详情
 *
 */
public class HouseRoomManagerActivity extends BaseActivity implements View.OnClickListener, IHouseRoomManagerView{

    private HouseRoomPresenter presenter;

    private RecyclerView roomsList;

    private TextView communityText;
    private TextView houseNumText;
    private ImageView editIcon;
    private TextView addRoomText;
    private LinearLayout deleteLayout;

    private HouseRoomAdapter roomAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_room_manager);
        // The presenter comes first because initViews hands it to the adapter and ends with
        // presenter.refresh(), which calls showCommunity and showGroupRooms and so needs these
        // fields bound.
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        presenter = new HouseRoomPresenter(this, this);
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.am_detail_nav_title));

        communityText = findViewById(R.id.tv_community);
        houseNumText = findViewById(R.id.tv_house_num);
        editIcon = findViewById(R.id.iv_edit);
        roomsList = findViewById(R.id.nlv_normal_rooms);
        addRoomText = findViewById(R.id.tv_add_normal_room);
        deleteLayout = findViewById(R.id.ll_delete_shop);

        editIcon.setOnClickListener(this);
        addRoomText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // Vertical scrolling is switched off in the layout manager, so the RecyclerView never
        // scrolls its rows itself.
        roomsList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        roomAdapter = new HouseRoomAdapter(this);
        // The adapter shares the same presenter instance that handles the page's own buttons.
        roomAdapter.setPresenter(presenter);
        roomsList.setAdapter(roomAdapter);

        presenter.refresh();
    }

    @Override
    public void showCommunity(String community) {
        // Label and community are joined by a full-width colon, e.g. label "X" and community "Y"
        // give "X：Y".
        communityText.setText(String.format("%s：%s",
                getString(R.string.am_community_belong), community));
    }

    @Override
    public void showGroupRooms(GroupRoomsBean houseRooms) {
        // Each call replaces the number and resets the adapter with the group's son rooms; the
        // presenter calls this again after adding a room.
        houseNumText.setText(houseRooms.getRoomSourceNo());
        roomAdapter.setData(houseRooms.getSonRooms());
    }

    @Override
    public void showHouseNumber(String houseNumber) {
        houseNumText.setText(houseNumber);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();

        if(id == R.id.iv_edit) {
            presenter.editHouseNumber();
        } else if(id == R.id.tv_add_normal_room) {
            presenter.addRoom();
        } else if(id == R.id.ll_delete_shop) {
            presenter.deleteHouse();
        }
    }

    @Override
    public String getPageName() {
        return "HouseRoomManagerActivity";
    }
}
