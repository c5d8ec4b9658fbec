/*
 * Screen for creating rooms. The user picks a community and one or both room kinds, edits two
 * in-page row lists, and saves. Each choice goes straight into AddRoomPresenter through a setter
 * (community id, room-kind flags, house number). The row lists publicRooms and normalRooms stay
 * owned here and reach the presenter only in save(). The presenter answers through the
 * IAddRoomView callbacks showCommunities and finishWithResult, and the dirty flag decides whether
 * leaving goes through a confirm dialog.
 */
package com.tuya.apartment.house.manager.room.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.widget.AutoCleanEditText;
import com.tuya.apartment.house.manager.room.view.IAddRoomView;
import com.tuya.apartment.house.manager.widget.BottomCommunityListDialog;
import com.tuya.apartment.house.manager.widget.BottomRoomTypeDialog;
import com.tuya.smart.apartment.merchant.api.bean.CommunityListBean;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AddRoomPresenter;
import unnamed.BaseActivity;
import unnamed.DensityUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.NormalRoomAdapter;
import unnamed.PublicRoomGroupAdapter;
import unnamed.R;
import androidx.core.content.ContextCompat;
import unnamed.RoomChangedEvent;
import unnamed.ViewClickUtils;
import unnamed.SpacingItemDecoration;
import unnamed.ToastUtils;

/**
 * 添加公区类型和房源
 */
public class AddRoomActivity extends BaseActivity implements View.OnClickListener, IAddRoomView {

    /**
     * Created in onCreate only after initViews, so the dialog listeners and text watcher wired
     * there may use it only when the user acts.
     */
    private AddRoomPresenter presenter;

    private TextView tvSelectCommunity;
    private TextView tvRoomType;
    private LinearLayout llRoomType;
    private LinearLayout llCommunity;
    private TextView tvAddPublic;
    private TextView tvAddNormalRoom;
    private TextView tvNormalRoomsTitle;
    private RelativeLayout rlPublicRoomTitle;
    private SwipeMenuRecyclerView normalRoomsList;
    private SwipeMenuRecyclerView publicRoomsList;
    private PublicRoomGroupAdapter publicRoomsAdapter;
    private NormalRoomAdapter normalRoomsAdapter;
    private BottomRoomTypeDialog roomTypeDialog;
    private BottomCommunityListDialog communityListDialog;
    private LinearLayout llHouseNum;
    private AutoCleanEditText houseNumEdit;
    private NestedScrollView scrollView;
    /**
     * Shared by reference with normalRoomsAdapter and save(), so a row added here followed by
     * notifyDataSetChanged is how a new row appears and later gets saved.
     */
    private List<RoomItemBean> normalRooms = new ArrayList<>();
    /**
     * Shared with publicRoomsAdapter the same way; starts with the one group seeded in
     * initPublicRooms.
     */
    private List<GroupRoomsBean> publicRooms = new ArrayList<>();
    /**
     * Set true only by a room-kind or community selection; typing a house number or adding rows
     * leaves it unchanged. While true, cancel and back ask for confirmation before closing.
     */
    private boolean dirty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_add_room);
        initViews();
        // Comes after initViews because nothing there calls the presenter directly, only callbacks
        // that fire on later user input.
        initPresenter();
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsCancel(this);
        ((TextView)mToolBar.findViewById(R.id.tv_cancel)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setDisplayRightRedSave(this);
        ((TextView)mToolBar.findViewById(R.id.tv_right_color)).setTextColor(ContextCompat.getColor(this, R.color.color_802673E4));
        ((TextView)mToolBar.findViewById(R.id.tv_right_color)).setEnabled(false);
        setTitle(getString(R.string.am_add_house));
        tvSelectCommunity = (TextView) findViewById(R.id.tv_select_community);
        llRoomType = (LinearLayout) findViewById(R.id.ll_room_type);
        llCommunity = (LinearLayout) findViewById(R.id.ll_community);
        ViewClickUtils.setOnClickListener(llRoomType, this);
        tvRoomType = (TextView) findViewById(R.id.tv_select_room_type);
        ViewClickUtils.setOnClickListener(llCommunity, this);
        tvNormalRoomsTitle = (TextView) findViewById(R.id.tv_normal_rooms_title);
        rlPublicRoomTitle = (RelativeLayout) findViewById(R.id.rl_public_room_title);
        tvAddPublic = (TextView) findViewById(R.id.tv_add_public);
        tvAddPublic.setText(String.format("+ %s", getString(R.string.am_add_rooms_with_public)));
        tvAddPublic.setOnClickListener(this);
        tvAddNormalRoom = (TextView) findViewById(R.id.tv_add_normal_room);
        tvAddNormalRoom.setOnClickListener(this);
        publicRoomsList = (SwipeMenuRecyclerView) findViewById(R.id.nlv_public_rooms);
        normalRoomsList = (SwipeMenuRecyclerView) findViewById(R.id.nlv_normal_rooms);
        llHouseNum = (LinearLayout) findViewById(R.id.ll_house_num);
        houseNumEdit = (AutoCleanEditText) findViewById(R.id.cet_house_num);
        // Every edit pushes the current trimmed text to the presenter, so it always holds the
        // latest house number.
        houseNumEdit.addTextChangedListener(houseNumWatcher);
        scrollView = (NestedScrollView)findViewById(R.id.nsv_scrollview);
        // All room sections start hidden; onRoomTypeSelected reveals them according to the chosen
        // kinds.
        tvNormalRoomsTitle.setVisibility(View.GONE);
        normalRoomsList.setVisibility(View.GONE);
        tvAddNormalRoom.setVisibility(View.GONE);
        rlPublicRoomTitle.setVisibility(View.GONE);
        publicRoomsList.setVisibility(View.GONE);
        // Both dialogs and both lists are built once here and reused on every later open or add.
        initCommunityDialog();
        initRoomTypeDialog();
        initPublicRooms();
        initNormalRooms();
    }

    private void initRoomTypeDialog() {
        roomTypeDialog = new BottomRoomTypeDialog(this);
        roomTypeDialog.setOnRoomTypeSelectedListener(new BottomRoomTypeDialog.OnRoomTypeSelectedListener() {
            @Override
            public void onRoomTypeSelected(boolean normalRoom, boolean publicRoom) {
                // The presenter gets the flags first. Then the house-number field and normal-room
                // rows show only for normal rooms, and the public-group rows only for public
                // rooms.
                presenter.setHasNormalRooms(normalRoom);
                presenter.setHasPublicRooms(publicRoom);
                tvNormalRoomsTitle.setVisibility(normalRoom ? View.VISIBLE : View.GONE);
                normalRoomsList.setVisibility(normalRoom ? View.VISIBLE : View.GONE);
                tvAddNormalRoom.setVisibility(normalRoom ? View.VISIBLE : View.GONE);
                llHouseNum.setVisibility(normalRoom ? View.VISIBLE : View.GONE);
                rlPublicRoomTitle.setVisibility(publicRoom ? View.VISIBLE : View.GONE);
                publicRoomsList.setVisibility(publicRoom ? View.VISIBLE : View.GONE);
                // Builds the label with public first. Both chosen gives "<with public>、<without
                // public>", only normal gives just the second part, and neither leaves it empty.
                StringBuilder sb = new StringBuilder();
                if(publicRoom) {
                    sb.append(getString(R.string.am_room_with_public));
                }
                if(publicRoom && normalRoom) {
                    sb.append("、");
                }
                if(normalRoom) {
                    sb.append(getString(R.string.am_room_without_public));
                }
                tvRoomType.setText(sb.toString());
                ((TextView)mToolBar.findViewById(R.id.tv_right_color)).setEnabled(true);
                ((TextView)mToolBar.findViewById(R.id.tv_right_color)).setTextColor(ContextCompat.getColor(AddRoomActivity.this, R.color.color_2673E4));
                dirty = true;
            }
        });
    }

    private void initCommunityDialog(){
        communityListDialog = new BottomCommunityListDialog(this);
        communityListDialog.setOnCommunitySelectedListener(new BottomCommunityListDialog.OnCommunitySelectedListener() {

            @Override
            public void onCommunitySelected(String communityId, String name) {
                presenter.setCommunityId(communityId);
                // Joins the presenter's area name and the chosen name with a slash, so area
                // "North" and community "Elm" show as "North/Elm".
                tvSelectCommunity.setText(String.format("%s/%s", presenter.getAreaName(), name));
                dirty = true;
            }
        });
    }

    private void initPublicRooms(){
        // Seeds one public group of three items, one built with 5 followed by two built with 0.
        // This is the same shape tv_add_public appends.
        GroupRoomsBean groupRoomsBean1 = new GroupRoomsBean();
        List<RoomItemBean> itemBeans = new ArrayList<>();
        itemBeans.add(new RoomItemBean(5));
        itemBeans.add(new RoomItemBean(0));
        itemBeans.add(new RoomItemBean(0));
        groupRoomsBean1.setRoomEntityList(itemBeans);
        publicRooms.add(groupRoomsBean1);
        publicRoomsAdapter = new PublicRoomGroupAdapter(this, publicRooms);
        // Vertical scrolling is switched off so the list lays out all its rows and moves with the
        // enclosing NestedScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        publicRoomsList.setLayoutManager(linearLayoutManager);
        // 8 dp is converted to pixels for the screen density and passed as the third spacing
        // argument.
        publicRoomsList.addItemDecoration(new SpacingItemDecoration(0, 0, DensityUtils.dp2px(this, 8.0F)));
        publicRoomsList.setItemAnimator(new DefaultItemAnimator());
        publicRoomsList.setAdapter(publicRoomsAdapter);
    }

    private void initNormalRooms(){
        // Cleared first so the list holds exactly one blank row built with 0.
        normalRooms.clear();
        normalRooms.add(new RoomItemBean(0));
        normalRoomsAdapter = new NormalRoomAdapter(this, normalRooms);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        normalRoomsList.setLayoutManager(linearLayoutManager);
        normalRoomsList.setItemAnimator(new DefaultItemAnimator());
        normalRoomsList.setAdapter(normalRoomsAdapter);
    }

    private void initPresenter() {
        presenter = new AddRoomPresenter(this, this);
    }

    private void save () {
        // Both lists are passed every time. Which kinds apply was given to the presenter earlier
        // through setHasNormalRooms and setHasPublicRooms.
        presenter.saveRooms(publicRooms, normalRooms);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracker before any branch runs.
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.tv_right_color) {
            save();
        } else if (v.getId() == R.id.tv_cancel) {
            // A clean form closes at once; a dirty one goes through onBackPressed for its confirm
            // dialog.
            if (dirty) {
                onBackPressed();
            } else {
                ActivityNavigator.finishActivity(this);
            }
        } else if (v.getId() == R.id.ll_room_type){
            // The isShowing check stops a second tap from reopening a dialog that is already up.
            if(roomTypeDialog != null && !roomTypeDialog.isShowing()) {
                roomTypeDialog.show();
            }
        } else if (v.getId() == R.id.ll_community) {
            // Only starts the load; the dialog opens later in showCommunities once the presenter
            // has the list.
            presenter.loadCommunities();
        } else if (v.getId() == R.id.tv_add_public) {
            // Appends a group with the same three-item shape as the seed, then refreshes the whole
            // adapter.
            GroupRoomsBean groupRoomsBean1 = new GroupRoomsBean();
            List<RoomItemBean> itemBeans = new ArrayList<>();
            itemBeans.add(new RoomItemBean(5));
            itemBeans.add(new RoomItemBean(0));
            itemBeans.add(new RoomItemBean(0));
            groupRoomsBean1.setRoomEntityList(itemBeans);
            publicRooms.add(groupRoomsBean1);
            publicRoomsAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_add_normal_room) {
            normalRooms.add(new RoomItemBean(0));
            normalRoomsAdapter.notifyDataSetChanged();
            // Jumps the page to its bottom so the newly added row comes into view.
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    TextWatcher houseNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimmed before storing, so "  12 " reaches the presenter as "12".
            presenter.setHouseNum(editable.toString().trim());
        }
    };

    @Override
    public void onBackPressed() {
        if(dirty) {
            // Confirm finishes the screen and discards the unsaved input; cancel leaves it open.
            FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.am_confirm_exit),
                    getString(R.string.am_cleared_after_exiting),
                    getString(R.string.ty_confirm),
                    getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            ActivityNavigator.finishActivity(AddRoomActivity.this);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        } else {
            ActivityNavigator.finishActivity(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers a destroy that happens before initPresenter ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showCommunities(List<CommunityListBean> communityList) {
        // A null or empty result shows a toast and leaves the dialog closed.
        if(communityList == null || communityList.isEmpty()) {
            ToastUtils.showToast(this, R.string.am_subbranch_empty_tip);
            return;
        }
        // The dialog's list is replaced on every load, so it shows the latest result.
        communityListDialog.setCommunities(communityList);
        communityListDialog.show();
    }

    @Override
    public void finishWithResult(){
        // The event carries the community id chosen here. It is posted on the SDK event bus before
        // the result is set and the screen finishes.
        RoomChangedEvent event = new RoomChangedEvent();
        event.setCommunityId(presenter.getCommunityId());
        TuyaSdk.getEventBus().post(event);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getPageName() {
        return AddRoomActivity.class.getSimpleName();
    }
}
