/*
 * Lets the user enter or edit a list of tenants in a RecyclerView. A title-bar button appends
 * blank tenants, and a bottom button hands the whole list to AddTenantPresenter. The presenter is
 * built from the launching intent, and tenants reach the screen through onTenantAdded. The
 * activity owns the tenants list, and every change to that list is followed by an adapter
 * notification. A country pick returns under request code 1 and is written into the tenant that
 * was clicked; a RESULT_OK under request code 99 closes this screen as well. Back asks for
 * confirmation whenever any tenant has data entered.
 */
package com.tuya.smart.manager.addtenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import unnamed.R;
import com.tuya.smart.manager.addtenant.IView.IAddTenantView;
import com.tuya.smart.manager.addtenant.adapter.AddTenantAdapter;
import com.tuya.smart.manager.bean.TenantBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddTenantPresenter;
import unnamed.BaseActivity;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogUtils;
import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 租客信息编辑、录入
 */
public class ApartmentAddTenantActivity extends BaseActivity implements View.OnClickListener, IAddTenantView, AddTenantAdapter.AdapterClickListener {
    private TextView nextButton;
    private RecyclerView recyclerView;
    /**
     * Passed to AddTenantAdapter at creation; each add or remove here is followed by the matching
     * adapter notify call.
     */
    private List<TenantBean> tenants = new ArrayList<>();
    private AddTenantPresenter presenter;
    /**
     * Set when a blank tenant is appended, then consumed by the next global layout, which scrolls
     * to the new last row once it exists.
     */
    private boolean scrollToEnd;
    private AddTenantAdapter adapter;
    private TextView currentCountryView;
    /**
     * The tenant and its country TextView are remembered from onCountryClick so the picker's
     * result can be written back in onActivityResult.
     */
    private TenantBean currentTenant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tenant);
        LoadingDialogUtils.showLoading(ApartmentAddTenantActivity.this);
        // initViews and initList run 40 ms later on the main thread, behind the loading dialog;
        // until then nextButton, recyclerView, adapter and presenter are all null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                initList();
            }
        }, 40L);
    }

    @Override
    public void onTenantAdded(TenantBean tenantBean) {
        // Closes the loading dialog opened in onCreate and reveals the next button, which stays
        // hidden until a tenant has arrived.
        LoadingDialogUtils.dismissLoading();
        tenants.add(tenantBean);
        adapter.notifyDataSetChanged();
        nextButton.setVisibility(View.VISIBLE);
    }

    private void initList() {
        // Emptied before the presenter is created, so the list holds only the tenants added during
        // this run.
        tenants.clear();
        presenter = new AddTenantPresenter(this, this, getIntent());
        // The presenter picks the label: "next" when another step follows, otherwise "complete
        // submit".
        nextButton.setText(presenter.isNextStep() ? R.string.next : R.string.complete_submit);
        adapter = new AddTenantAdapter(this, tenants);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // Started only after the adapter is attached, so that any onTenantAdded callback finds
        // adapter and nextButton already set.
        presenter.start();
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener runs on every layout pass but scrolls only once for each add; for
                // example, after a third tenant is appended it scrolls to position 2.
                if (scrollToEnd) {
                    scrollToEnd = false;
                    recyclerView.smoothScrollToPosition(tenants.size() - 1);
                }
            }
        });
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The right-hand title-bar text serves as the Add button, and onClick recognises its click
        // by the id tv_right_color.
        TextView add = setDisplayRightRedSave(this);
        hideTitleBarLine();
        add.setTextColor(ContextCompat.getColor(ApartmentAddTenantActivity.this, R.color.color_2673E4));
        add.setText(R.string.add);
        setTitle(getString(R.string.am_edit_tenant_info));
        nextButton = (TextView) findViewById(R.id.tv_next);
        // Hidden until onTenantAdded makes it visible.
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(ApartmentAddTenantActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_check_in);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_right_color) {
            scrollToEnd = true;
            // Appends a blank tenant from the presenter. Row 0 is rebound too, just as
            // onDeleteClick rebinds it when the count drops to one, so the first row is redrawn
            // whenever the number of rows changes this way.
            tenants.add(presenter.createEmptyTenant());
            adapter.notifyItemInserted(tenants.size() - 1);
            adapter.notifyItemChanged(0);

        } else if (i == R.id.tv_next) {
            // The whole list, blank entries included, goes to the presenter as it is.
            presenter.submitTenants(tenants);

        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDeleteClick(int position) {
        tenants.remove(position);
        adapter.notifyItemRemoved(position);
        // Rows after the removed position shift up, so they are rebound to pick up their new
        // positions.
        adapter.notifyItemRangeChanged(position, tenants.size());
        if (tenants.size() == 1) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onCountryClick(TenantBean tenantBean, TextView textView) {
        currentTenant = tenantBean;
        currentCountryView = textView;
        presenter.selectCountry();
    }

    @Override
    public void onSexClick(final TenantBean tenantBean, final TextView sex) {
        if (KeyboardUtils.isKeyboardVisible(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
        final String women = getString(R.string.am_woman);
        final String men = getString(R.string.am_man);
        // Index 0 is man and 1 is woman; onChoose maps them to sex codes 1 and 2, which leaves 0
        // for unset, the value hasUnsavedData treats as empty.
        String[] items = {men, women};
        FamilyDialogUtils.showSingleChooseDialog(this, null, null, items, getString(R.string.cancel), new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                tenantBean.setTenantSex(position == 0 ? 1 : 2);
                sex.setText(position == 0 ? getString(R.string.am_man) : getString(R.string.am_woman));
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns COUNTRY_NAME and PHONE_CODE. Both are stored on the
                    // remembered tenant, and its row shows the name followed by " +" and the code.
                    String countryName = data.getStringExtra("COUNTRY_NAME");
                    String phoneCode = data.getStringExtra("PHONE_CODE");
                    if (currentTenant != null) {
                        currentTenant.setTenantCountry(countryName);
                        currentTenant.setTenantCode(phoneCode);
                        currentCountryView.setText(countryName + " +" + phoneCode);
                    }
                }
                break;
            // When the screen launched with code 99 finishes with RESULT_OK, this screen passes
            // RESULT_OK back and closes too.
            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                default:
                    break;
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming runs the default back action, and cancelling keeps the screen open with its
        // data.
        if(hasUnsavedData()){
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.am_confirm_exit),
                getString(R.string.am_cleared_after_exiting),
                getString(R.string.ty_confirm),
                getString(R.string.cancel),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object infoItemBeans) {
                        ApartmentAddTenantActivity.super.onBackPressed();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object infoItemBeans) {
                        return true;
                    }
                });
        } else {
            super.onBackPressed();
        }
    }
    /**
     * A tenant counts as edited when it has a name, mobile or ID number, or a sex other than 0;
     * country and phone code are not checked, so a tenant with only a country picked counts as
     * empty.
     */
    private boolean hasUnsavedData() {
        for (int i = 0; i < tenants.size(); i++) {
            if (!TextUtils.isEmpty(tenants.get(i).getTenantName())) {
                return true;
            } else if (tenants.get(i).getTenantSex() != 0) {
                return true;
            } else if (!TextUtils.isEmpty(tenants.get(i).getTenantMobile())) {
                return true;
            } else if (!TextUtils.isEmpty(tenants.get(i).getTenantIdNumber())) {
                return true;
            }
        }
        return false;
    }
    @Override
    public String getPageName() {
        return "ApartmentAddTenantActivity";
    }
}
