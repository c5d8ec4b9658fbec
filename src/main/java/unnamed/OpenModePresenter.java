/*
 * Lists the lock's unlock modes for a check-in's persons, opens each mode's credential screen and
 * holds what comes back until complete grants it. The constructor reads the extras and calls
 * refresh, which asks for the device detail and then the mode types, builds the rows with
 * buildModes and shows them through whichever view is set. selectMode starts a credential screen
 * with the row's pwdType as the request code. onActivityResult queues the returned values in
 * pending under that type. complete drains pending one request at a time and closes the screen
 * when it is empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthTypeResultBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdTypeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.manager.addtenant.IView.IOpenModeFragmentView;
import com.tuya.smart.manager.addtenant.IView.IOpenModeView;
import com.tuya.smart.manager.addtenant.activity.ApartmentDoorCardActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentIdCardActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentTemporaryOfflinePasswordActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentTemporaryOnlinePasswordActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentTenantAppActivity;
import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The opening modes of a check-in's persons (extras merchant_persons, merchant_auth_id,
 * merchant_home_id, merchant_device_id): the modes the lock offers, each opened on its credential
 * screen (request code = its pwdType); the values entered come back and are granted together on
 * complete. pwdTypes: 1 online password, 2 offline password, 6 tenant app (with 9), 7 door card,
 * 8 ID card.
 */
public class OpenModePresenter {
    private final Activity activity;
    /**
     * Exactly one of view and fragmentView is set, according to the public constructor used; show
     * and complete branch on view being null.
     */
    private final IOpenModeView view;
    private final IOpenModeFragmentView fragmentView;
    /**
     * Null when built for an activity; selectMode then starts the credential screen from activity,
     * so the result goes to the activity instead of the fragment.
     */
    private final Fragment fragment;
    /**
     * Kept whole so credentialIntent can copy all of its extras onto every credential screen.
     */
    private final Intent intent;
    private final ArrayList<AmPersonBean> persons;
    private final String authId;
    private final String deviceId;
    /**
     * Null until the first getPwdType success; credentialIntent then puts an empty app-type list.
     */
    private PwdTypeBean pwdTypes;
    /**
     * Replaced on every refresh; selectMode indexes and onActivityResult scans the rows as last
     * built.
     */
    private List<OpenModeBean> modes = new ArrayList<>();
    /**
     * Taken from the device detail and handed to the view together with the rows.
     */
    private int lockStatus;
    /** The modes entered and not yet granted: the types each grants and the persons' values. */
    private final Map<Integer, Object[]> pending = new LinkedHashMap<>();

    /**
     * The context must be an Activity, or the cast throws.
     */
    public OpenModePresenter(Intent intent, Context context, IOpenModeView view) {
        this(intent, (Activity) context, view, null, null);
    }

    public OpenModePresenter(Intent intent, Activity activity, IOpenModeFragmentView view, Fragment fragment) {
        this(intent, activity, null, view, fragment);
    }

    private OpenModePresenter(Intent intent, Activity activity, IOpenModeView view, IOpenModeFragmentView fragmentView,
                              Fragment fragment) {
        this.activity = activity;
        this.view = view;
        this.fragmentView = fragmentView;
        this.fragment = fragment;
        this.intent = intent;
        // A missing extra gives null, which is replaced by an empty list, so buildModes and
        // onActivityResult loop over nothing instead of failing.
        ArrayList<AmPersonBean> list = intent.getParcelableArrayListExtra("merchant_persons");
        persons = list == null ? new ArrayList<>() : list;
        authId = intent.getStringExtra("merchant_auth_id");
        deviceId = intent.getStringExtra("merchant_device_id");
        // Loading starts at once; the view gets its first rows asynchronously, and only when both
        // requests succeed.
        refresh();
    }

    /** Loads the lock's state and its modes again. */
    public void refresh() {
        // Two requests in a chain: getPwdType is asked only after the device detail succeeds; a
        // failure of either shows its message and leaves the previous rows on screen.
        GatewayRepository.getInstance().getDeviceDetail(deviceId, new ITuyaResultCallback<DeviceDetailBean>() {
            @Override
            public void onSuccess(DeviceDetailBean device) {
                lockStatus = device.getDeviceStatus();
                GatewayRepository.getInstance().getPwdType(deviceId, new ITuyaResultCallback<PwdTypeBean>() {
                    @Override
                    public void onSuccess(PwdTypeBean result) {
                        pwdTypes = result;
                        modes = buildModes(activity, result, persons);
                        // Rebuilt rows lose local marks, so modes entered but not yet granted get
                        // status 2 again, as onActivityResult gives them; without this a refresh
                        // would drop the mark.
                        for (OpenModeBean mode : modes) {
                            if (pending.containsKey(mode.getPwdType())) {
                                mode.setPwdStatus(2);
                            }
                        }
                        show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtils.showToast(activity, errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

    private void show() {
        if (view != null) {
            view.showOpenModes(modes, lockStatus);
        } else {
            fragmentView.showOpenModes(modes, lockStatus);
        }
    }

    public void selectMode(int position) {
        // The position must lie within the rows; a negative position or a row the lock doesn't
        // offer does nothing.
        if (position < 0 || !modes.get(position).isPwdEnable()) {
            return;
        }
        // The request code is the row's pwdType, so onActivityResult can still tell the mode when
        // the result has no merchant_pwdType extra.
        Intent credential = credentialIntent(activity, intent, modes.get(position).getPwdType(), pwdTypes, persons);
        if (fragment != null) {
            fragment.startActivityForResult(credential, modes.get(position).getPwdType());
        } else {
            activity.startActivityForResult(credential, modes.get(position).getPwdType());
        }
    }

    /** A credential screen came back with the values of its mode (or, granted at once, its ids). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data only the rows are reloaded from the server; resultCode is never read.
        if (data == null) {
            refresh();
            return;
        }
        // Falls back to the request code, which selectMode set to the row's pwdType.
        int type = data.getIntExtra("merchant_pwdType", requestCode);
        // A result that carries merchant_auth_pwd_ids only marks its row; all other results are
        // queued for complete.
        if (!data.hasExtra("merchant_auth_pwd_ids")) {
            List<Integer> types = new ArrayList<>();
            List<PwdParamBean> params = new ArrayList<>();
            ArrayList<Integer> appTypes = data.getIntegerArrayListExtra("merchant_pwd_app_types");
            // The types to grant are the returned app types, or else just this type. For example,
            // a tenant-app result with [6, 9] grants both in one request, while a door-card result
            // grants [7].
            types.addAll(appTypes == null ? Collections.singletonList(type) : appTypes);
            ArrayList<AmPersonBean> entered = data.getParcelableArrayListExtra("merchant_persons");
            // Persons returned by the screen carry the entered values; when none are returned, the
            // check-in's persons are used.
            for (AmPersonBean person : entered == null ? persons : entered) {
                // Only online password (1), door card (7) and ID card (8) take per-person values;
                // any other type, or a person without a value, gets a bare parameter holding just
                // the person id.
                PwdParamBean param = type == 1 ? person.getOnlinePwdParamBean() : type == 7
                        ? person.getDoorCardPwdParamBean() : type == 8 ? person.getIdCardPwdParamBean() : null;
                if (param == null) {
                    param = new PwdParamBean();
                    param.setPersonId(person.getPersonId());
                }
                params.add(param);
            }
            // Stored as types then params, the order complete's casts rely on.
            pending.put(type, new Object[]{types, params});
        }
        // The row is marked whether the mode was queued or already granted.
        for (OpenModeBean mode : modes) {
            if (mode.getPwdType() == type) {
                mode.setPwdStatus(2);
            }
        }
        show();
    }

    /** Grants every mode entered, one after another, then closes. */
    @SuppressWarnings("unchecked")
    public void complete() {
        // An empty queue, at the first call or after the last grant, closes the screen: through
        // the view when built for an activity, else by finishing the activity itself.
        if (pending.isEmpty()) {
            if (view != null) {
                view.finishActivity();
            } else {
                activity.finish();
            }
            return;
        }
        // Takes the earliest entry; each success removes it and calls complete again. Two pending
        // modes therefore make two requests in entry order and then the close.
        final Integer type = pending.keySet().iterator().next();
        Object[] mode = pending.get(type);
        LoadingDialogUtils.showLoading(activity);
        GatewayRepository.getInstance().createAuthTypes(authId, (List<Integer>) mode[0], "", (List<PwdParamBean>) mode[1],
                null, new ITuyaResultCallback<ArrayList<AuthTypeResultBean>>() {
                    @Override
                    public void onSuccess(ArrayList<AuthTypeResultBean> result) {
                        LoadingDialogUtils.dismissLoading();
                        pending.remove(type);
                        complete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // On failure this mode and those after it stay pending, so calling
                        // complete again retries from this one; modes already granted are not sent
                        // again.
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(activity, errorMessage);
                    }
                });
    }

    public void back() {
        activity.finish();
    }

    /**
     * The modes the lock knows, in its order (9 goes with 6 on one tenant-app row), each enabled
     * when the lock offers it, with the status the persons' grant of it has (0 not set).
     */
    public static List<OpenModeBean> buildModes(Context context, PwdTypeBean pwdTypes, List<AmPersonBean> persons) {
        List<OpenModeBean> modes = new ArrayList<>();
        // Rows follow the order of getAllPwdTypeList.
        for (int type : pwdTypes.getAllPwdTypeList()) {
            // Type 9 is skipped when 6 is also known, because the type-6 row covers both; a 9
            // without 6 gets its own row, shown as type 6.
            if (type == 9 && pwdTypes.getAllPwdTypeList().contains(6)) {
                continue;
            }
            int rowType = type == 9 ? 6 : type;
            OpenModeBean mode = new OpenModeBean();
            mode.setPwdType(rowType);
            mode.setIcon(R.drawable.am_open_mode_icon);
            mode.setTitle(context.getString(title(rowType)));
            // For example, known types [6, 9] with offered [9] give one row of type 6, and it is
            // enabled.
            mode.setPwdEnable(pwdTypes.getPwdTypeList().contains(type)
                    || rowType == 6 && pwdTypes.getPwdTypeList().contains(9));
            // Every person's grants are scanned, and a later match overwrites an earlier one, so
            // the row shows the status of the last matching grant in list order; with no match the
            // status is left as the bean had it.
            for (AmPersonBean person : persons) {
                if (person.getAuthPwd() != null) {
                    for (AmPersonBean.AuthPwdBean pwd : person.getAuthPwd()) {
                        if (pwd.getPwdType() == rowType || rowType == 6 && pwd.getPwdType() == 9) {
                            mode.setPwdStatus(pwd.getPwdStatus());
                        }
                    }
                }
            }
            modes.add(mode);
        }
        return modes;
    }

    private static int title(int pwdType) {
        // Every type other than 1, 2, 7 and 8 gets the tenant-app title, the same default that
        // credentialIntent uses for its screen.
        switch (pwdType) {
            case 1:
                return R.string.am_temporary_online_password;
            case 2:
                return R.string.am_temporary_offline_password;
            case 7:
                return R.string.am_door_card_open;
            case 8:
                return R.string.am_id_card_open_door;
            default:
                return R.string.am_tenant_app_open_door;
        }
    }

    /** The credential screen of a mode for the persons, with the check-in's extras handed on. */
    public static Intent credentialIntent(Context context, Intent extras, int pwdType, PwdTypeBean pwdTypes,
                                          ArrayList<AmPersonBean> persons) {
        Class<?> screen;
        // Same default as title: any other type opens the tenant-app screen.
        switch (pwdType) {
            case 1:
                screen = ApartmentTemporaryOnlinePasswordActivity.class;
                break;
            case 2:
                screen = ApartmentTemporaryOfflinePasswordActivity.class;
                break;
            case 7:
                screen = ApartmentDoorCardActivity.class;
                break;
            case 8:
                screen = ApartmentIdCardActivity.class;
                break;
            default:
                screen = ApartmentTenantAppActivity.class;
        }
        Intent intent = new Intent(context, screen);
        // The check-in's extras are copied first, so the values put after this replace any of the
        // same name, such as merchant_persons.
        intent.putExtras(extras);
        intent.putExtra("merchant_pwdType", pwdType);
        intent.putParcelableArrayListExtra("merchant_persons", persons);
        // Lists which of 6 and 9 the lock offers, in that order, under the extra name that
        // onActivityResult reads from a result; when pwdTypes is null the list is empty rather
        // than absent.
        ArrayList<Integer> appTypes = new ArrayList<>();
        for (int type : new int[]{6, 9}) {
            if (pwdTypes != null && pwdTypes.getPwdTypeList().contains(type)) {
                appTypes.add(type);
            }
        }
        intent.putIntegerArrayListExtra("merchant_pwd_app_types", appTypes);
        return intent;
    }
}
