/*
 * Room detail screen showing a room card, tenants, devices and an open-door card, with most
 * actions handed to RoomDetailPresenter. The presenter is built before the views and adapters
 * because the tenant adapter receives it as its lock manager. Data is reloaded on every onResume
 * and comes back through showRoomBaseInfo, showTenants, showDevices, setCheckInVisible and
 * onRoomDeleted. Clicks on this screen and on both adapters' rows go to presenter methods, and
 * permission and activity results are forwarded to it as well. Check-in has two routes: a tenant
 * row reuses its own ids and times, while the bottom bar opens a date picker of type 3 whose
 * answer becomes a check-in with empty ids.
 */
package com.tuya.apartment.house.manager.room.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.house.manager.room.adapter.ApartmentDevicesAdapter;
import com.tuya.apartment.house.manager.room.adapter.ApartmentTenantInfoAdapter;
import com.tuya.apartment.house.manager.room.view.IRoomDetailView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.Date;
import java.util.List;

import unnamed.BaseActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.R;
import unnamed.RecyclerViewUtils;
import androidx.core.content.ContextCompat;
import unnamed.RoomChangedEvent;
import unnamed.RoomDetailPresenter;
import unnamed.ShadowHelper;
import unnamed.ViewClickUtils;
import unnamed.SystemBarUtils;
import unnamed.RouteManager;

public class ApartmentRoomDetailActivity extends BaseActivity implements View.OnClickListener, ApartmentDevicesAdapter.OnDevicesItemClickListener, ApartmentTenantInfoAdapter.OnTenantItemClickListener, IRoomDetailView {

    private TextView tvRoomInfo;
    private TextView tvShopName;
    private TextView tvRoomTag;
    private TextView tvShopLocation;

    private CardView cvRoom;
    private CardView cvTenant;
    private TextView tvTenantEmpty;
    private TextView tvTenantCheckIn;
    private SwipeMenuRecyclerView tenantList;
    private ApartmentTenantInfoAdapter tenantAdapter;
    private ApartmentDevicesAdapter deviceAdapter;

    private CardView cvDevice;
    private TextView tvAdd;
    private TextView tvDeviceEmpty;
    private SwipeMenuRecyclerView deviceList;
    /**
     * Created first in onCreate; both adapters and every click path below depend on it.
     */
    private RoomDetailPresenter presenter;

    private CardView cvOpen;
    private FrameLayout bottomLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        // Must run before initAdapters, which passes presenter to tenantAdapter.setLockManager;
        // swapping the order would hand it null.
        initPresenter();
        initViews();
        initAdapters();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null) {
            // Runs each time the screen comes back to the front, so changes made on screens opened
            // from here show up.
            presenter.loadRoomDetail();
        }
    }

    private void initViews() {
        initToolbar();
        hideTitleBarLine();
        setDisplayRightRedSave(this);
        ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setTextColor(ContextCompat.getColor(this, R.color.white));
        ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setText(R.string.ty_delete);
        ((TextView) mToolBar.findViewById(R.id.toolbar_title)).setTextColor(ContextCompat.getColor(this, R.color.white));
        ImageView imageView = findViewById(R.id.iv_menu_left_1);
        // The back arrow is wrapped and tinted white to match the white title and delete text set
        // above.
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.am_black_back));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.white));
        imageView.setImageDrawable(drawable);
        // The tinted icon's click arrives in onClick and is treated as back.
        imageView.setOnClickListener(this);
        setDisplayLeftFirstIcon(this);
        setTitle(getString(R.string.am_room_detail));
        cvRoom = (CardView) findViewById(R.id.cv_item_room);
        cvRoom.setOnClickListener(this);
        applyCardStyle(cvRoom);
        tvRoomInfo = findViewById(R.id.tv_room);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvRoomTag = findViewById(R.id.tv_tag);
        tvShopLocation = findViewById(R.id.tv_shop_location);
        cvTenant = findViewById(R.id.cv_item_tenant);
        // The tenant card gets no handler of its own; its actions come from the check-in text and
        // the adapter's row callbacks.
        cvTenant.setOnClickListener(null);
        applyCardStyle(cvTenant);
        tvTenantEmpty = findViewById(R.id.tv_tenant_empty);
        tenantList = findViewById(R.id.recycl_tenant_list);
        tvTenantCheckIn = findViewById(R.id.tv_tenant_check_in);
        tvTenantCheckIn.setOnClickListener(this);
        cvDevice = (CardView) findViewById(R.id.cv_item_device);
        applyCardStyle(cvDevice);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvDeviceEmpty = (TextView) findViewById(R.id.tv_device_empty);
        deviceList = (SwipeMenuRecyclerView) findViewById(R.id.recycl_device_list);
        tvAdd.setOnClickListener(this);
        findViewById(R.id.cv_item_open).setOnClickListener(this);
        cvOpen = findViewById(R.id.cv_item_open);
        applyCardStyle(cvOpen);
        bottomLayout = (FrameLayout) findViewById(R.id.fl_bootom);
        // The bottom bar opens the check-in date picker through onClick.
        ViewClickUtils.setOnClickListener(bottomLayout, this);
    }

    private void applyCardStyle(CardView cv){
        // The hardware layer is set before ShadowHelper draws the shadow.
        if (Build.VERSION.SDK_INT >= 11) {
            cv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // The arguments in order are a white color, dp_8, a black color, then dp_6, dp_0 and dp_2,
        // all read from resources.
        ShadowHelper.setShadow(cv, ContextCompat.getColor(this, R.color.white),
                getResources().getDimensionPixelOffset(R.dimen.dp_8),
                ContextCompat.getColor(this, R.color.color_000000), getResources().getDimensionPixelOffset(R.dimen.dp_6),
                getResources().getDimensionPixelOffset(R.dimen.dp_0), getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    private void initPresenter() {
        presenter = new RoomDetailPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.tv_right_color) {
            presenter.deleteRoom();
        } else if (v.getId() == R.id.tv_add) {
            // Copies the home id from the launching intent into preferences under the community-id
            // key, then opens the config route. getStringExtra yields null if the extra is absent.
            PreferencesUtil.set("merchant_current_community_id", getIntent().getStringExtra("merchant_home_id"));
            RouteManager.open(RouteManager.build(this, "merchant_config"));
        } else if (v.getId() == R.id.cv_item_open) {
            presenter.openDoor();
        } else if (v.getId() == R.id.iv_menu_left_1) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_tenant_check_in) {
            presenter.startCheckIn();
        } else if (v.getId() == R.id.fl_bootom) {
            // Type 3 is the tag onDateSelected checks, and no tenant is passed, so the answer
            // becomes a new check-in.
            presenter.showDatePicker(null, 3);
        } else if (v.getId() == R.id.cv_item_room) {
            presenter.openRoomInfo();
        }
    }

    private void initAdapters() {
        tenantAdapter = new ApartmentTenantInfoAdapter(this);
        tenantAdapter.setOnItemClickListener(this);
        // The presenter doubles as the lock manager that tenant rows use.
        tenantAdapter.setLockManager(presenter);
        // With vertical scrolling off, both lists lay out every row inside the page instead of
        // scrolling on their own.
        tenantList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        RecyclerViewUtils.setup(tenantList);
        tenantList.setAdapter(tenantAdapter);

        deviceAdapter = new ApartmentDevicesAdapter(this);
        deviceAdapter.setOnItemClickListener(this);
        deviceList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        deviceList.setAdapter(deviceAdapter);
        RecyclerViewUtils.setup(deviceList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, 0, false, false);
    }

    @Override
    public void onAddTenantClick(RoomAuthInfosBean info, int position) {
        // Reuses the tenant's group id, auth id and time range for the check-in.
        checkInTenant(info.getGroupAuthId(), info.getAuthId(), info.getStartTime(), info.getEndTime());
    }

    @Override
    public void onEditDateClick(RoomAuthInfosBean info, int position) {
        presenter.editTenantDate(info);
    }

    @Override
    public void onCheckoutClick(RoomAuthInfosBean info, int position) {
        presenter.checkOutTenant(info);
    }

    @Override
    public void onRowClick(RoomAuthInfosBean info) {
        presenter.openTenantDetail(info.getGroupAuthId(), info.getAuthId());
    }

    @Override
    public void onItemClick(RoomDeviceInfoBean info, int position) {
        presenter.openDeviceDetail(info);
    }

    @Override
    public void onDateSelected(int type, Date startDate, Date endDate) {
        if(type == 3) {
            // New check-ins pass empty ids. Adding 86,399,000 ms (23 h 59 min 59 s) turns an end
            // date at 00:00:00 into 23:59:59 of that day.
            checkInTenant("", "", startDate.getTime(), endDate.getTime() + 86399000L);
        }
    }

    /**
     * Both check-in routes, from a tenant row or from the date picker, meet here before reaching
     * the presenter.
     */
    public void checkInTenant(String groupId, String authId, long startTime, long endTime) {
        presenter.checkIn(groupId, authId, startTime, endTime);
    }

    @Override
    public void showRoomBaseInfo(RoomDetailBean.RoomBaseInfoBean roomBaseinfo, boolean showOpen) {
        if(roomBaseinfo != null) {
            // For example, source number "A3" and room "101" show as "A3 - 101"; the location puts
            // the address and block together with no separator.
            tvRoomInfo.setText(String.format("%s - %s", roomBaseinfo.getRoomSourceNo(), roomBaseinfo.getRoom()));
            tvShopName.setText(String.format("%s：%s", getString(R.string.am_shop_belong), roomBaseinfo.getShopName()));
            tvShopLocation.setText(String.format("%s%s", roomBaseinfo.getHomeAddress(), roomBaseinfo.getBlock()));
            int roomType = roomBaseinfo.getRoomType();
            // A room type of 5 hides the bottom bar and the tenant card and shows the tag; any
            // other value does the reverse. A null bean leaves every view as it was.
            bottomLayout.setVisibility(roomType == 5 ? View.GONE : View.VISIBLE);
            tvRoomTag.setVisibility(roomType == 5 ? View.VISIBLE : View.GONE);
            cvTenant.setVisibility(roomType == 5 ? View.GONE : View.VISIBLE);
            // The open-door card depends only on showOpen, not on the room type.
            cvOpen.setVisibility(showOpen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTenants(List<RoomAuthInfosBean> tenants) {
        // Guards against a presenter callback arriving before initAdapters has built the adapter.
        if(tenantAdapter == null) {
            return;
        }
        // A null or empty list shows the empty text, but the adapter still receives the list as
        // passed.
        if(tenants != null && tenants.size() > 0) {
            tvTenantEmpty.setVisibility(View.GONE);
            tenantList.setVisibility(View.VISIBLE);
        } else {
            tvTenantEmpty.setVisibility(View.VISIBLE);
            tenantList.setVisibility(View.GONE);
        }
        tenantAdapter.setTenants(tenants);
    }

    @Override
    public void onRoomDeleted() {
        // Posts the event without a community id, then leaves through onBackPressed.
        TuyaSdk.getEventBus().post(new RoomChangedEvent());
        onBackPressed();
    }

    @Override
    public void setCheckInVisible(boolean isVisible) {
        tvTenantCheckIn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDevices(List<RoomDeviceInfoBean> devices) {
        if(deviceAdapter == null) {
            return;
        }
        if(devices != null && devices.size() > 0) {
            tvDeviceEmpty.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
        } else {
            tvDeviceEmpty.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
        }
        deviceAdapter.setDevices(devices);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handled entirely by the presenter.
        if(presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super so the presenter sees the result once the base class has handled it.
        if(presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName() {
        return "ApartmentDealWithChinActivity";
    }
}
