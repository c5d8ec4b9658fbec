/*
 * Side drawer dialog that shows the signed-in user's avatar, name and account, plus a device list,
 * and routes taps to other screens. The constructor first runs checkLogin, then, for an Activity
 * context only, initDrawer inflates and binds the views, creates the DrawerPresenter with this
 * dialog as its view, and sizes the window as a left-anchored panel. Cached devices from
 * OneLockManagers are shown at once, then presenter.loadDevices is called; the show methods of
 * IOneLockDrawerView fill the header and list. Dismissing the dialog calls presenter.onDestroy,
 * and most menu taps open a route and then dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import androidx.core.content.ContextCompat;

import com.tuya.apartment.onelock.drawer.adapter.DeviceListAdapter;
import com.tuya.onelock.onelock.drawer.view.IOneLockDrawerView;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.List;

/**
 * init drawer view and handle event
 *
 */
public class DrawerDialog extends Dialog implements View.OnClickListener, IOneLockDrawerView, DeviceListAdapter.ListOnItemClickListener {
    /**
     * These views are bound in initView and stay null when the constructor gets a non-Activity
     * context, because initDrawer is skipped then.
     */
    public TextView userNameView;
    public TextView accountView;
    public SimpleDraweeView avatarView;
    public TextView addDeviceView;
    public TextView settingsView;
    public String devId;
    public RecyclerView devicesView;
    public TextView gatewayView;
    /**
     * Created only in initDrawer, so it is null for non-Activity contexts and during checkLogin;
     * onItemClick and dismiss check for that.
     */
    public DrawerPresenter presenter;
    public DeviceListAdapter deviceAdapter;
    public RelativeLayout personInfoLayout;

    /**
     * devId must be stored before initDrawer, because initPresenter reads the field when it builds
     * the presenter.
     */
    public DrawerDialog(Context context, String devId, boolean autoOpen) {
        super(context, R.style.DrawerTheme);
        this.devId = devId;
        // Runs before any view exists; if the user is not logged in, it dismisses and finishes the
        // activity, but initDrawer still runs afterwards for an Activity context.
        checkLogin(context);
        if (context instanceof Activity) {
            initDrawer((Activity) context, autoOpen);
        }
    }

    /**
     * LoginEventService 屏幕已经登录才会打开Drawer 所以这里未登录登录这个DrawerDialog要finish
     */
    private void checkLogin(Context context) {
        // Only acts when the SDK reports no login: it asks the looked-up login service to
        // re-login, dismisses the dialog, and finishes the owner activity or else the given
        // Activity; with no service found it only logs.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            AbsLoginEventService eventService = AppContextHolder.getService(AbsLoginEventService.class.getName());
            if (eventService != null) {
                eventService.reLogin(context, false);
                this.dismiss();
                // getOwnerActivity is null unless an owner was set, so the constructor's context
                // is the fallback when it is an Activity.
                if (getOwnerActivity() != null) {
                    getOwnerActivity().finish();
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            } else {
                L.i("DrawerDialog", "No login event service found");
            }
        }
    }

    private void initPresenter(Activity activity, boolean autoOpen) {
        presenter = new DrawerPresenter(activity, this, devId, autoOpen);
    }

    @Override
    public void showAvatar(String path) {
        // A null or empty path returns early and leaves whatever image the avatar view already
        // holds.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = Uri.parse(path);
        // Autoplay is turned on so that an animated image at the URI plays without further calls.
        AbstractDraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
        avatarView.setController(draweeController);
    }

    @Override
    public void showUserName(String name) {
        // A null or empty name shows the prompt string resource instead of a blank label.
        if (TextUtils.isEmpty(name)) {
            userNameView.setText(R.string.click_set_neekname);
        } else {
            userNameView.setText(name);
        }
    }

    @Override
    public void showAccount(String account) {
        // As with the name, an empty account shows a prompt string in place of the value.
        if (TextUtils.isEmpty(account)) {
            accountView.setText(R.string.click_bind_phone);
        } else {
            accountView.setText(account);
        }
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth;
        // From API 17, getRealMetrics gives the full display width, including areas taken by
        // system decorations; older devices fall back to the resource display metrics.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
            screenWidth = dm.widthPixels;
        } else {
            DisplayMetrics screenDisplayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = screenDisplayMetrics.widthPixels;
        }
        return screenWidth;
    }

    private void initDrawer(Activity activity, boolean autoOpen) {
        // The layout is inflated with a null root, so its size comes from the window attributes
        // set further down.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_one_lock_drawer, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView(view);
        initPresenter(activity, autoOpen);
        // Shows the cached list right away before loadDevices refreshes it; a null or empty cache
        // leaves the adapter as initView created it.
        List<SimpleDeviceBean> datas = OneLockManagers.getLockDataManager().getDeviceList();
        if (datas != null && datas.size() > 0) {
            deviceAdapter.setDevices(datas);
        }
        presenter.loadDevices();

        // Without a window, no full-screen flag or sizing is applied, and the dialog keeps its
        // theme defaults.
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.WHITE);
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = getScreenWidth(getContext());
        // Integer math on 4/5 of the width: a 1080 px screen gives 864 px, and 1081 px also gives
        // 864 px because the remainder is dropped.
        lp.width = (screenWidth * 4) / 5;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.LEFT;

        // for notch screen
        if (Build.VERSION.SDK_INT >= 28) {
            lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Applies the width, height and gravity set above on every API level, not only on the API
        // 28 path.
        window.setAttributes(lp);
    }

    /**
     * Must run before initDrawer touches deviceAdapter, because the adapter and list are created
     * here; this dialog is the click listener for four views and for list items.
     */
    private void initView(View view) {
        personInfoLayout = view.findViewById(R.id.rl_person_info);
        userNameView = view.findViewById(R.id.tv_user_name);
        accountView = view.findViewById(R.id.tv_account);
        avatarView = view.findViewById(R.id.iv_person);
        addDeviceView = view.findViewById(R.id.tv_add_device);
        settingsView = view.findViewById(R.id.tv_settings);
        devicesView = view.findViewById(R.id.rl_devices);
        gatewayView = view.findViewById(R.id.tv_gateway);
        gatewayView.setOnClickListener(this);
        personInfoLayout.setOnClickListener(this);
        addDeviceView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        deviceAdapter = new DeviceListAdapter(getContext());
        devicesView.setAdapter(deviceAdapter);
        devicesView.setLayoutManager(new LinearLayoutManager(getContext()));
        devicesView.addItemDecoration(new SpacingItemDecoration(ContextCompat.getColor(getContext(), R.color.transparent), 2, TyCommonUtil.dip2px(getContext(), 15)));
        deviceAdapter.setItemClickListener(this);
    }

    @Override
    public void showDevices(List<SimpleDeviceBean> list) {
        // Guards against calls when initDrawer never ran and the adapter was not created.
        if (deviceAdapter != null) {
            deviceAdapter.setDevices(list);
        }
    }

    @Override
    public void onItemClick(SimpleDeviceBean simpleDeviceBean) {
        if (presenter != null) {
            // The tapped device's id and key id are both handed to the presenter.
            presenter.openPanel(simpleDeviceBean.getDeviceId(), simpleDeviceBean.getKeyId());
        }
    }

    @Override
    public void dismiss() {
        // The super call runs first; the presenter check is needed because checkLogin can dismiss
        // before the presenter exists.
        super.dismiss();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // The tracker records the click before the id is dispatched.
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        // The three routing branches open a named route and then dismiss the drawer; the gateway
        // item only shows a coming-soon toast and leaves the drawer open.
        if (id == R.id.rl_person_info) {
            RouteManager.open(RouteManager.build(getContext(), "onelock_personal_info"));
            this.dismiss();
        } else if (id == R.id.tv_add_device) {
            RouteManager.open(RouteManager.build(getContext(), "config"));
            this.dismiss();
        } else if (id == R.id.tv_settings) {
            RouteManager.open(RouteManager.build(getContext(), "onelock_setting"));
            this.dismiss();
        } else if (id == R.id.tv_gateway) {
            ToastUtils.showToast(getContext(), R.string.ty_lock_coming_soon);
        }
    }
}
