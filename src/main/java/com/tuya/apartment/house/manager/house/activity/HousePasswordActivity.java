/*
 * Builds the screen for issuing an authorization password and binds the name, mobile, country and
 * identity fields around a shadowed card. Country choice and confirmation go to a
 * HousePasswordPresenter. The presenter reads the trimmed field values through the
 * IHousePasswordView getters and pushes the chosen country and room address back through the show
 * methods. Identity is picked locally in a single-choice dialog, which records a role type on the
 * presenter and displays the chosen label that getIdentityLabel reads back. Activity results pass
 * straight through to the presenter.
 */
package com.tuya.apartment.house.manager.house.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.widget.AutoCleanEditText;
import com.tuya.apartment.house.manager.house.view.IHousePasswordView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.BaseActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.HousePasswordPresenter;
import unnamed.R;
import androidx.core.content.ContextCompat;
import unnamed.RoleType;
import unnamed.ShadowHelper;
import unnamed.KeyboardUtils;
import unnamed.SystemBarUtils;

/**
 * 授权密码页面
 *
 */

public class HousePasswordActivity extends BaseActivity implements View.OnClickListener, IHousePasswordView {

    private AutoCleanEditText nameEdit;
    private AutoCleanEditText mobileEdit;
    private LinearLayout countryLayout;
    private LinearLayout identityTypeLayout;
    private TextView countryText;
    private TextView identityTypeText;
    private CardView passwordCard;
    private TextView addressText;
    private TextView confirmText;
    private RelativeLayout container;
    private HousePasswordPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the presenter is created, so the view callbacks below, which read
        // and write these fields, are ready by the time the presenter exists.
        setContentView(R.layout.activity_house_password);
        initViews();
        initPresenter();
    }

    /**
     * 初始界面
     */
    private void initViews() {
        initToolbar();
        passwordCard = findViewById(R.id.cv_house_password);
        setupCard(passwordCard);
        addressText = findViewById(R.id.tv_house_address);

        identityTypeLayout = findViewById(R.id.ll_identity_type);
        identityTypeLayout.setOnClickListener(this);
        identityTypeText = findViewById(R.id.tv_identity_type);

        nameEdit = findViewById(R.id.cet_name);

        countryLayout = findViewById(R.id.ll_am_country);
        countryLayout.setOnClickListener(this);
        countryText = findViewById(R.id.tv_am_country);

        mobileEdit = findViewById(R.id.cet_mobile);

        confirmText = findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(this);


        container = findViewById(R.id.rl_container);
    }

    private void setupCard(CardView passwordCard) {
        // The hardware layer is requested only from API level 11 upward; the dimension resources
        // are turned into whole pixels by getDimensionPixelOffset before ShadowHelper gets them.
        if (Build.VERSION.SDK_INT >= 11) {
            passwordCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        ShadowHelper.setShadow(passwordCard, ContextCompat.getColor(this, R.color.white),
                getResources().getDimensionPixelOffset(R.dimen.dp_8),
                ContextCompat.getColor(this, R.color.color_000000), getResources().getDimensionPixelOffset(R.dimen.dp_6),
                getResources().getDimensionPixelOffset(R.dimen.dp_0), getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        hideTitleBarLine();
        ImageView leftIcon = (ImageView) findViewById(R.id.iv_menu_left_1);
        // The drawable is wrapped before tinting so DrawableCompat can apply the white tint; its
        // click reaches onClick, which calls onBackPressed.
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.am_black_back));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.white));
        leftIcon.setImageDrawable(drawable);
        leftIcon.setOnClickListener(this);
        setDisplayLeftFirstIcon(this);
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, 0, false, false);
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        presenter = new HousePasswordPresenter(this, this);
    }


    @Override
    public void onClick(View v) {
        // Each click is reported to the tracker first, then dispatched by view id; ids not listed
        // here are ignored.
        ViewTrackerAgent.onClick(v);
        int id = v.getId();

        if(id == R.id.ll_identity_type) {
            showIdentityDialog();
        } else if(id == R.id.ll_am_country) {
            presenter.chooseCountry();
        } else if(id == R.id.tv_confirm) {
            presenter.confirm();
        } else if(id == R.id.iv_menu_left_1) {
            onBackPressed();
        }

    }

    @Override
    public void showCountry(String countryCode, String countryName) {
        if (countryText != null) {
            // Code and name are joined by one space, e.g. "86" and "China" give "86 China"; the
            // null check skips the update when the view is not bound.
            countryText.setText(String.format("%s %s", countryCode, countryName));
        }
    }

    @Override
    public String getPersonName() {
        // Trimmed, so input of only spaces comes back as an empty string.
        return nameEdit.getText().toString().trim();
    }


    @Override
    public String getMobile() {
        return mobileEdit.getText().toString().trim();
    }

    @Override
    public String getIdentityLabel() {
        // Returns the label on screen, which showIdentityDialog sets to the chosen option; before
        // any choice it is whatever text the layout gives.
        return identityTypeText.getText().toString().trim();
    }

    @Override
    public void showRoomAddress(String homeAddress, String block, String room) {
        if (addressText != null) {
            // No separator between address and block, a hyphen before the room, e.g. "A", "B",
            // "C" give "AB-C".
            addressText.setText(String.format("%s%s-%s", homeAddress, block, room));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered after the base class sees it, so the presenter must
        // match request codes itself.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择身份
     */
    private void showIdentityDialog() {
        if(KeyboardUtils.isKeyboardVisible(this)) {
            KeyboardUtils.hideKeyboard(this);
        }

        final String[] identitys;
        // The tenant option exists only when the stored setting_house_password_state flag is true;
        // otherwise manager is the sole entry and only index 0 can come back.
        if(PreferencesUtil.getBoolean("setting_house_password_state")) {
            identitys = new String[]{
                    getString(R.string.am_identity_manager),
                    getString(R.string.am_identity_tenant)};
        } else {
            identitys = new String[]{getString(R.string.am_identity_manager)};
        }

        FamilyDialogUtils.showSingleChooseDialog(this, getString(R.string.am_please_select_identity), null, identitys, getString(R.string.cancel), new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                // The index maps by position to the array: 0 sets the admin role type and 1 the
                // tenant role type. The label shown is the entry at the same index, so presenter
                // state and displayed text stay in step.
                if(index == 0) {
                    presenter.setIdentityType(RoleType.ROLE_ADMIN.getType());
                } else if(index == 1) {
                    presenter.setIdentityType(RoleType.ROLE_TENANT.getType());
                }


                identityTypeText.setText(identitys[index]);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }


    @Override
    public String getPageName() {
        return "HousePasswordActivity";
    }

}
