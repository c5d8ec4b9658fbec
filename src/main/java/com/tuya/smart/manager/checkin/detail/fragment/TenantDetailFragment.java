/*
 * Shows one tenant's details and their door-opening modes, driven by a TenantDetailPresenter that
 * must be passed to setPresenter before the view is created, because onCreateView immediately
 * binds data and builds the mode section from it. The person comes in as a Parcelable argument
 * from newInstance and is read in onCreate; updatePerson later swaps it and re-runs the binding
 * and mode setup. The presenter's check-in status decides whether fields are editable. Its lock
 * type decides whether a Bluetooth grid or a password list is shown. Edits, deletion, refresh and
 * open-mode clicks are all handed back to the presenter.
 */
package com.tuya.smart.manager.checkin.detail.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.manager.addtenant.adapter.OpenModeAdapter;
import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleOpenModeAdapter;
import unnamed.CollectionUtils;
import unnamed.SpaceItemDecoration;
import unnamed.LockStatus;
import unnamed.LockType;
import unnamed.R;
import unnamed.RecordStatus;
import unnamed.TenantDetailPresenter;
import androidx.core.content.ContextCompat;

/**
 * Acts as its own click listener for the refresh and edit icons and as an OpenModeAdapter item
 * listener, though setupPwdView installs its own listener on the adapter it builds.
 */
public class TenantDetailFragment extends Fragment implements View.OnClickListener, OpenModeAdapter.AdapterClicklisenter {
    /**
     * Bundle key under which newInstance stores the person and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private AmPersonBean person;
    private String personId;
    private String idCard;
    private ImageView editButton;
    private ImageView refreshButton;
    private TextView nameText;
    private TextView sexText;
    private TextView mobileText;
    private TextView idNumberText;
    private TextView openModeTitle;
    private TextView openTip;
    private TextView warningText;
    private TextView deleteText;
    private RecyclerView pwdRecycler;
    private RecyclerView bleRecycler;
    private RelativeLayout bleEmptyLayout;
    private ConstraintLayout pwdLayout;
    private ConstraintLayout bleLayout;
    /**
     * Injected through setPresenter; binding and both mode setups call it directly.
     */
    private TenantDetailPresenter presenter;
    /**
     * Created only in setupBleView; refreshBleModes treats null as a sign that the Bluetooth grid
     * has not been built yet.
     */
    private BleOpenModeAdapter bleAdapter;

    public TenantDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The person goes into the arguments Bundle, which the fragment keeps when the system
     * recreates it; the presenter is not stored there and must be set on the returned instance.
     */
    public static TenantDetailFragment newInstance(AmPersonBean param1) {
        TenantDetailFragment fragment = new TenantDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPresenter(TenantDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // personId and idCard are cached here, but the rest of the class reads the person object
        // directly.
        if (getArguments() != null) {
            person = getArguments().getParcelable(ARG_PARAM1);
            personId = person.getPersonId();
            idCard = person.getIdCard();
        }
    }

    /**
     * initViews must run before bindData and setupOpenModes, since both write into the views it
     * looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.am_checkin_record_detail, container, false);
        initViews(view);
        bindData();
        setupOpenModes();
        return view;
    }

    private void initViews(View view) {
        warningText = view.findViewById(R.id.tv_open_warning);
        refreshButton = view.findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(this);
        editButton = view.findViewById(R.id.iv_edit);
        editButton.setOnClickListener(this);
        nameText = view.findViewById(R.id.tv_am_name);
        sexText = view.findViewById(R.id.tv_am_sex);
        mobileText = view.findViewById(R.id.tv_am_mobile);
        idNumberText = view.findViewById(R.id.tv_am_id_number);
        openModeTitle = view.findViewById(R.id.tv_am_open_mode_title);
        openTip = view.findViewById(R.id.tv_open_tip);
        warningText = view.findViewById(R.id.tv_open_warning);
        deleteText = view.findViewById(R.id.tv_delete_tenant);
        pwdLayout = view.findViewById(R.id.cl_pwds);
        bleLayout = view.findViewById(R.id.cl_ble_pwds);
        pwdRecycler = view.findViewById(R.id.recycle_mode);
        // Nested scrolling is off and the layout managers below refuse vertical scrolling, so
        // neither list scrolls by itself.
        pwdRecycler.setNestedScrollingEnabled(false);
        bleRecycler = view.findViewById(R.id.recycle_ble_mode);
        bleRecycler.setNestedScrollingEnabled(false);
        bleEmptyLayout = view.findViewById(R.id.rl_ble_empty);
    }

    private void bindData() {
        nameText.setText(person.getName());
        // Sex code 1 shows the man label; every other value shows the woman label.
        sexText.setText(person.getSex() == 1 ? R.string.am_man : R.string.am_woman);
        mobileText.setText(CollectionUtils.formatPhone(person.getPhone()));
        mobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The dialer receives the raw phone number, not the formatted text shown in
                // mobileText.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.getPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // An empty ID number leaves the view's existing text unchanged.
        if (!TextUtils.isEmpty(person.getIdCard())) {
            idNumberText.setText(person.getIdCard());
        }

        // Deleted or overdue records become read-only: drawables are cleared, fields and the edit
        // icon are disabled, and refresh is hidden.
        if (presenter.getCheckInStatus() == RecordStatus.DELETE.getStatus() || presenter.getCheckInStatus() == RecordStatus.OVERDUE.getStatus()) {
            deleteText.setVisibility(View.GONE);
            nameText.setCompoundDrawables(null, null, null, null);
            sexText.setCompoundDrawables(null, null, null, null);
            idNumberText.setCompoundDrawables(null, null, null, null);
            nameText.setEnabled(false);
            sexText.setEnabled(false);
            idNumberText.setEnabled(false);
            editButton.setEnabled(false);
            refreshButton.setVisibility(View.GONE);
        } else {
            deleteText.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            // Each editor reads the person at click time, so after updatePerson the current values
            // are passed.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    presenter.editName(person.getPersonId(), person.getName());
                }
            });
            sexText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    presenter.editSex(person.getPersonId(), sexText);
                }
            });
            idNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    presenter.editIdCard(person.getPersonId(), person.getIdCard());
                }
            });
        }
        // The open-mode setup that runs afterwards recomputes the delete text's visibility and
        // enabled state, overriding what was set above.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.deleteTenant(person);
            }
        });
    }

    private void setupOpenModes(){
        // Bluetooth locks get the grid; every other lock type gets the password list.
        if(presenter.getLockType() == LockType.LOCK_BLUETOOTH.getType()){
            setupBleView();
        }else{
            setupPwdView();
        }
    }

    /**
     * Swaps the password section for the Bluetooth section. It then builds a three-column,
     * non-scrolling grid with a fresh adapter and fills it through refreshBleModes.
     */
    private void setupBleView(){
        pwdLayout.setVisibility(View.GONE);
        bleLayout.setVisibility(View.VISIBLE);
        bleAdapter = new BleOpenModeAdapter(getContext());
        bleRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Gaps use the transparent color and are sized at 10 dp converted to pixels for the screen
        // density.
        bleRecycler.addItemDecoration(new SpaceItemDecoration(ContextCompat.getColor(getContext(), R.color.transparent),
                2,TyCommonUtil.dip2px(getContext(), 10.0f)));
        bleRecycler.setAdapter(bleAdapter);

        refreshBleModes();
    }

    private void refreshBleModes(){
        // When the grid was never built, setupBleView builds it and calls back here with the
        // adapter set, so the recursion stops after one level.
        if(bleAdapter == null){
            setupBleView();
            return;
        }
        List<OpenModeBean> tmpList = presenter.getOpenModes(person.getPersonId());
        List<OpenModeBean> modeBeans = new ArrayList<>();
        for (int i = 0; i < tmpList.size(); i++) {
            OpenModeBean bean = tmpList.get(i);
            // Only modes with pwdStatus 1, 2 or 3 are kept; for statuses [1, 4, 3], two items
            // remain.
            if (bean.getPwdStatus() == 2 || bean.getPwdStatus() == 3 || bean.getPwdStatus() == 1) {
                modeBeans.add(bean);
            }
        }

        // Room status 1 hides the delete option; any other value shows it.
        if(presenter.getRoomStatus() == 1){
            deleteText.setVisibility(View.GONE);
        } else {
            deleteText.setVisibility(View.VISIBLE);
        }

        // Overdue records keep the delete text visible but dimmed to half opacity and disabled.
        if (presenter.getCheckInStatus() == RecordStatus.OVERDUE.getStatus()) {
            deleteText.setAlpha(0.5f);
            deleteText.setEnabled(false);
        }

        // An empty filtered list shows the empty placeholder instead, and the adapter keeps
        // whatever items it held before.
        if(modeBeans.isEmpty()){
            bleRecycler.setVisibility(View.GONE);
            bleEmptyLayout.setVisibility(View.VISIBLE);
        }else{
            bleRecycler.setVisibility(View.VISIBLE);
            bleEmptyLayout.setVisibility(View.GONE);
            bleAdapter.setData(modeBeans);
        }
    }

    /**
     * Builds a new OpenModeAdapter on every call, so updatePerson replaces the list's adapter
     * rather than updating it.
     */
    private void setupPwdView() {
        pwdLayout.setVisibility(View.VISIBLE);
        bleLayout.setVisibility(View.GONE);
        // An offline lock shows the warning text above the list.
        if (presenter.getLockStatus() == LockStatus.LOCK_OFFLINE.getStatus()) {
            warningText.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.GONE);
        }
        OpenModeAdapter adapter = new OpenModeAdapter(getContext());

        // This registration is overwritten by the status-dependent listener set further down.
        adapter.setClickListener(this);
        pwdRecycler.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        pwdRecycler.setAdapter(adapter);

        List<OpenModeBean> modeBeans = presenter.getOpenModes(person.getPersonId());
        // With no modes at all, the whole password section is hidden.
        if(modeBeans.isEmpty()){
            pwdLayout.setVisibility(View.GONE);
        }else{
            pwdLayout.setVisibility(View.VISIBLE);
            // Deleted or overdue records show only modes with pwdStatus 1, 2 or 3, passed with
            // mode 3. Active records show every mode, with the check-in status as the mode.
            if (presenter.getCheckInStatus() == RecordStatus.DELETE.getStatus() || presenter.getCheckInStatus() == RecordStatus.OVERDUE.getStatus()) {
                List<OpenModeBean> tmpList = new ArrayList<>();
                for (int i = 0; i < modeBeans.size(); i++) {
                    OpenModeBean bean = modeBeans.get(i);
                    if (bean.getPwdStatus() == 2 || bean.getPwdStatus() == 1 || bean.getPwdStatus() == 3) {
                        tmpList.add(bean);
                    }
                }
                // If filtering removes every mode, the section is hidden, as with no modes.
                if (tmpList.isEmpty())
                    pwdLayout.setVisibility(View.GONE);
                else
                    adapter.setItemsWithMode(tmpList,3);
            } else {
                adapter.setItemsWithMode(modeBeans, presenter.getCheckInStatus());
            }
        }

        // Item clicks reach the presenter only for records that are neither deleted nor overdue;
        // null turns them off.
        if (presenter.getCheckInStatus() == RecordStatus.DELETE.getStatus() || presenter.getCheckInStatus() == RecordStatus.OVERDUE.getStatus()) {
            adapter.setClickListener(null);
        } else {
            adapter.setClickListener(new OpenModeAdapter.AdapterClicklisenter() {
                @Override
                public void onItemClick(int pos) {
                    presenter.onOpenModeClick(pos, person);
                }
            });
        }
        // Delete is hidden for room status 1, deleted records, or permission type 666 or 555. For
        // example, an overdue record with room status 0 and permission type 1 takes the else
        // branch.
        if(presenter.getRoomStatus() == 1  || presenter.getCheckInStatus() == RecordStatus.DELETE.getStatus() || presenter.getPermissionType() == 666 || presenter.getPermissionType() == 555){
            deleteText.setVisibility(View.GONE);
        } else {
            deleteText.setVisibility(View.VISIBLE);
            // Reset first, because this method runs again through updatePerson after an earlier
            // call may have dimmed the text.
            deleteText.setAlpha(1);
            deleteText.setEnabled(true);
            // Any authorized password with pwdStatus 1 dims and disables delete; the loop stops at
            // the first match.
            if(person.getAuthPwd() != null && !person.getAuthPwd().isEmpty()){
                for (int i = 0; i < person.getAuthPwd().size(); i++) {
                    AmPersonBean.AuthPwdBean authPwdBean = person.getAuthPwd().get(i);
                    if(authPwdBean.getPwdStatus() == 1){
                        deleteText.setAlpha(0.5f);
                        deleteText.setEnabled(false);
                        break;
                    }
                }
            }

            // Overdue records are dimmed and disabled regardless of the password check above.
            if (presenter.getCheckInStatus() == RecordStatus.OVERDUE.getStatus()) {
                deleteText.setAlpha(0.5f);
                deleteText.setEnabled(false);
            }
        }
    }

    /**
     * Requires onCreateView to have run, since bindData and the mode setup write straight into the
     * views.
     */
    public void updatePerson(AmPersonBean person) {
        this.person = person;

        // Each call sets fresh click listeners, which replace the earlier ones because a view
        // holds a single click listener.
        bindData();
        refreshView();
    }

    /**
     * Unlike setupOpenModes, the Bluetooth path here reuses the existing grid and adapter when
     * they exist.
     */
    private void refreshView(){
        if(presenter.getLockType() == LockType.LOCK_BLUETOOTH.getType()){
            refreshBleModes();
        }else{
            setupPwdView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives item clicks when this fragment is the adapter's registered listener, and passes the
     * position and current person to the presenter.
     */
    @Override
    public void onItemClick(int pos) {
        presenter.onOpenModeClick(pos, person);
    }

    /**
     * Handles the refresh and edit icons registered in initViews; every click is reported to
     * ViewTrackerAgent first.
     */
    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_refresh) {
            presenter.refresh();
        } else if (id == R.id.iv_edit) {
            presenter.editTenant(person);
        }
    }
}
