/*
 * Collects tenants for a room and registers them with the server, then either ends the check-in or
 * moves on to lock opening modes. The constructor reads the room, stay and lock from the intent
 * once. start seeds the form with one blank tenant, and submitTenants validates every tenant
 * before a single request is sent. Without a check-in id it creates one with the persons;
 * otherwise it adds them to the existing one. Both paths meet in added, which finishes with
 * RESULT_OK or opens the opening-mode screen carrying the check-in id and the persons with their
 * ids.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.manager.addtenant.IView.IAddTenantView;
import com.tuya.smart.manager.addtenant.activity.ApartmentBleOpenModeActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentOpenModeActivity;
import com.tuya.smart.manager.bean.TenantBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the tenants of a room in: the intent names the house (merchant_home_id), the room
 * (merchant_room_id), the stay (merchant_start_time / merchant_end_time), the check-in the tenants
 * join (merchant_auth_id; a new one when empty) and, when the room has a lock, the lock
 * (merchant_device_id, merchant_device_communicationType). With a lock the opening modes of the
 * new tenants follow as the next step (request 99); without one the check-in is done.
 */
public class AddTenantPresenter {
    private final Activity activity;
    private final IAddTenantView view;
    private final String homeId;
    private final String roomId;
    private final String authId;
    private final long startTime;
    private final long endTime;
    private final String deviceId;
    private final int communicationType;

    public AddTenantPresenter(Activity activity, IAddTenantView view, Intent intent) {
        this.activity = activity;
        this.view = view;
        homeId = intent.getStringExtra("merchant_home_id");
        roomId = intent.getStringExtra("merchant_room_id");
        authId = intent.getStringExtra("merchant_auth_id");
        // Missing times become 0 and a missing communication type becomes -1; they are passed to
        // the server and the next screen as read.
        startTime = intent.getLongExtra("merchant_start_time", 0);
        endTime = intent.getLongExtra("merchant_end_time", 0);
        deviceId = intent.getStringExtra("merchant_device_id");
        communicationType = intent.getIntExtra("merchant_device_communicationType", -1);
    }

    public boolean isNextStep() {
        // True only when the intent named a lock; then added opens the opening modes instead of
        // finishing.
        return !TextUtils.isEmpty(deviceId);
    }

    /** The form starts with one tenant. */
    public void start() {
        view.onTenantAdded(createEmptyTenant());
    }

    /** A blank tenant of the country in use. */
    public TenantBean createEmptyTenant() {
        // Only the country name and code are preset; name and mobile stay empty, so a fresh tenant
        // fails submitTenants until they are filled in.
        CountryData country = CountryUtils.a(activity);
        TenantBean tenant = new TenantBean();
        tenant.setTenantCountry(country.getCountryName());
        tenant.setTenantCode(country.getCountryCode());
        return tenant;
    }

    public void selectCountry() {
        // Request code 1 keeps the country result apart from 99, which openModes uses.
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), 1);
    }

    /** Each tenant needs a name and a mobile number. */
    public void submitTenants(List<TenantBean> tenants) {
        final List<AmPersonBean> persons = new ArrayList<>();
        // Validation runs in list order and stops at the first tenant missing a name or mobile,
        // before any request, so nothing is sent in part.
        for (TenantBean tenant : tenants) {
            if (TextUtils.isEmpty(tenant.getTenantName())) {
                ToastUtils.showToast(activity, R.string.am_tenant_name_empty);
                return;
            }
            if (TextUtils.isEmpty(tenant.getTenantMobile())) {
                ToastUtils.showToast(activity, R.string.am_tenant_mobile_empty);
                return;
            }
            AmPersonBean person = new AmPersonBean();
            person.setName(tenant.getTenantName());
            person.setSex(tenant.getTenantSex());
            person.setCountryCode(tenant.getTenantCode());
            person.setPhone(tenant.getTenantMobile());
            // Sex, country code and ID number are copied without checks; only name and mobile are
            // required.
            person.setIdCard(tenant.getTenantIdNumber());
            persons.add(person);
        }
        LoadingDialogUtils.showLoading(activity);
        if (TextUtils.isEmpty(authId)) {
            // A new check-in takes the persons at once; its response supplies both the new
            // check-in id and the persons to pass on.
            GatewayRepository.getInstance().createAuth(homeId, roomId, "", startTime, endTime, persons,
                    new ITuyaResultCallback<AuthBean>() {
                        @Override
                        public void onSuccess(AuthBean auth) {
                            added(auth.getAuthId(), auth.getPersons());
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            failed(errorMessage);
                        }
                    });
            return;
        }
        GatewayRepository.getInstance().addPersonsToAuth(authId, persons, new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> ids) {
                // Returned ids are matched by position: the first id goes to the first person, and
                // so on, so the server's ids must come back in the order the persons were sent.
                for (int i = 0; i < persons.size(); i++) {
                    persons.get(i).setPersonId(ids.get(i));
                }
                added(authId, persons);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failed(errorMessage);
            }
        });
    }

    private void added(String checkInId, List<AmPersonBean> persons) {
        LoadingDialogUtils.dismissLoading();
        // The loading dialog is closed on both paths before the next screen opens or this one
        // finishes.
        if (isNextStep()) {
            openModes(checkInId, persons);
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    private void failed(String message) {
        LoadingDialogUtils.dismissLoading();
        // Failures leave the screen open with the server's message, so the user can correct the
        // form and submit again.
        ToastUtils.showToast(activity, message);
    }

    /** The opening modes of the new persons: the Bluetooth lock's screen for such a lock. */
    private void openModes(String checkInId, List<AmPersonBean> persons) {
        // Any communication type other than the Bluetooth lock's opens the general opening-mode
        // screen.
        Class<?> screen = communicationType == LockType.LOCK_BLUETOOTH.getType()
                ? ApartmentBleOpenModeActivity.class : ApartmentOpenModeActivity.class;
        Intent intent = new Intent(activity, screen);
        intent.putExtra("merchant_auth_id", checkInId);
        intent.putExtra("merchant_home_id", homeId);
        intent.putExtra("merchant_device_id", deviceId);
        intent.putExtra("merchant_device_communicationType", communicationType);
        // The persons are copied into an ArrayList, the type the parcelable list extra requires.
        intent.putParcelableArrayListExtra("merchant_persons", new ArrayList<>(persons));
        activity.startActivityForResult(intent, 99);
    }
}
