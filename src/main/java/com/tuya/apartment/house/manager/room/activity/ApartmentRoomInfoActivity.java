/*
 * Room information menu built from the RoomBaseInfoBean and room id in the launching intent, with
 * one entry that opens ApartmentRoomRenameActivity. If either extra is missing, the screen
 * finishes at once. A successful rename result updates the held bean, rebuilds the menu from it
 * and posts RoomRenamedEvent on the SDK event bus.
 */
package com.tuya.apartment.house.manager.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.apartmentmerchantbase.base.adapter.ApartmentMenuListAdapter;
import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;
import com.tuya.apartment.house.manager.bean.RoomBaseInfoMenuBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.RoomRenamedEvent;

public class ApartmentRoomInfoActivity extends BaseActivity implements ApartmentMenuListAdapter.OnMenuItemClickListener {

    /**
     * Read from the intent; it is the source of every menu row and of the rename extras.
     */
    private RoomDetailBean.RoomBaseInfoBean roomBaseInfo;
    private String merchantRoomId;
    private RecyclerView menuList;
    private ApartmentMenuListAdapter menuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_room_info);
        initViews();
        loadData();
    }

    private void initViews(){
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.am_room_info));
        menuList = (RecyclerView) findViewById(R.id.rlv_menu);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new ApartmentMenuListAdapter(this, this);
        menuList.setAdapter(menuAdapter);
    }

    private void loadData(){
        if(getIntent() != null) {
            roomBaseInfo = (RoomDetailBean.RoomBaseInfoBean) getIntent().getSerializableExtra("room_base_info");
            merchantRoomId = getIntent().getStringExtra("merchant_room_id");
        }
        // Without both values the screen finishes, and the return keeps the menu from being built
        // from a null bean.
        if(roomBaseInfo == null || TextUtils.isEmpty(merchantRoomId)) {
            finish();
            return;
        }
        // Rows are rebuilt from the bean as a whole, here and again after a rename.
        menuAdapter.setMenuList(RoomBaseInfoMenuBean.getMenuBeans(this, roomBaseInfo));
    }

    @Override
    public void onMenuItemClick(BaseMenuBean item) {
        // Only click tag ACTION_CHANGE_ROOM_NAME is handled. Other menu items do nothing here.
        if(item.getClickTag() == BaseMenuBean.ACTION_CHANGE_ROOM_NAME) {
            startRename();
        }
    }

    private void startRename(){
        Intent intent = new Intent(this, ApartmentRoomRenameActivity.class);
        intent.putExtra("merchant_home_id", roomBaseInfo.getHomeId());
        intent.putExtra("merchant_room_id", merchantRoomId);
        intent.putExtra("merchant_room_type", roomBaseInfo.getRoomType());
        intent.putExtra("merchant_room_name", roomBaseInfo.getRoom());
        // The result arrives in onActivityResult.
        startActivityForResult(intent,99);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a data intent changes anything.
        if(resultCode == RESULT_OK && data != null) {
            String roomName = data.getStringExtra("merchant_room_name");
            if(!TextUtils.isEmpty(roomName)) {
            }
            // The bean is updated first so the rebuilt menu shows the returned name.
            roomBaseInfo.setRoom(roomName);
            menuAdapter.setMenuList(RoomBaseInfoMenuBean.getMenuBeans(this, roomBaseInfo));
            TuyaSdk.getEventBus().post(new RoomRenamedEvent());
        }
    }

    @Override
    public String getPageName() {
        return ApartmentRoomInfoActivity.class.getSimpleName();
    }
}
