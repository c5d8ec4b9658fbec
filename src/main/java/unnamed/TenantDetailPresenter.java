/*
 * Holds the check-in detail, the lock's password types and the lock status as fields that a
 * subclass fills in through loadDetail, and every getter and action reads them. Nothing that reads
 * detail may run before the first load has set it. Edits either open another screen, carrying the
 * auth id, device id and lock type built by extras, or call the repository and reload the detail
 * on success. Opening modes come from OpenModePresenter, built from the lock's types or, without a
 * lock, from the tenant's own grants.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdTypeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.manager.addtenant.activity.ApartmentBleOpenModeActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentOpenModeActivity;
import com.tuya.smart.manager.bean.OpenModeBean;
import com.tuya.smart.manager.checkin.detail.activity.ChangePersonInfoActivity;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a tenant's page of a check-in shows and does: the check-in's status, the lock's type and
 * state and its modes, and the edits of the tenant (name, sex, ID number, opening modes) and their
 * removal. The check-in comes from loadDetail of the subclass.
 */
public abstract class TenantDetailPresenter {
    protected final Activity activity;
    /**
     * Set by the subclass's loadDetail; while it is null, every method that reads it throws.
     */
    protected CheckInRecordDetailBean detail;
    /**
     * Null means no lock: getLockType then gives 0 and getOpenModes builds its types from the
     * tenant's grants.
     */
    protected PwdTypeBean pwdTypes;
    protected int lockStatus;

    protected TenantDetailPresenter(Activity activity) {
        this.activity = activity;
    }

    public abstract void loadDetail();

    public void refresh() {
        loadDetail();
    }

    /** 1 checked in, 2 not yet checked in, 3 checked out, 4 overdue. */
    public int getCheckInStatus() {
        return detail.getRecordStatus();
    }

    /** The lock's communication type (LockType), 0 without a lock. */
    public int getLockType() {
        return pwdTypes == null ? 0 : pwdTypes.getLockType();
    }

    /** The lock's device status (LockStatus). */
    public int getLockStatus() {
        return lockStatus;
    }

    /** 1 when the tenant is the check-in's only person, who cannot be removed from it. */
    public int getRoomStatus() {
        // Counts everyone on the check-in, not just this tenant; e.g. two persons give 0 for each
        // of them.
        return detail.getPerson().size() == 1 ? 1 : 0;
    }

    /** The action the room was picked for (666 check-out, 555 change of rent period), else -1. */
    public int getPermissionType() {
        return activity.getIntent().getIntExtra("merchant_action_type", -1);
    }

    /** The lock's modes with the state of the tenant's grant of each (without a lock, the tenant's grants). */
    public List<OpenModeBean> getOpenModes(String personId) {
        AmPersonBean person = person(personId);
        PwdTypeBean types = pwdTypes;
        // Without lock types, a new local PwdTypeBean lists the tenant's granted pwd types as both
        // its full and its chosen list; e.g. grants of types 1 and 3 give [1, 3] for each, and a
        // null grant list gives two empty lists. Because the bean is local, pwdTypes stays null
        // and getLockType still reports 0.
        if (types == null) {
            types = new PwdTypeBean();
            List<Integer> granted = new ArrayList<>();
            if (person.getAuthPwd() != null) {
                for (AmPersonBean.AuthPwdBean pwd : person.getAuthPwd()) {
                    granted.add(pwd.getPwdType());
                }
            }
            types.setAllPwdTypeList(granted);
            types.setPwdTypeList(granted);
        }
        return OpenModePresenter.buildModes(activity, types, Collections.singletonList(person));
    }

    private AmPersonBean person(String personId) {
        for (AmPersonBean person : detail.getPerson()) {
            if (person.getPersonId().equals(personId)) {
                return person;
            }
        }
        return null;
    }

    /**
     * A new ArrayList holding the one person, because putParcelableArrayListExtra takes an
     * ArrayList rather than any List.
     */
    private ArrayList<AmPersonBean> only(AmPersonBean person) {
        ArrayList<AmPersonBean> persons = new ArrayList<>();
        persons.add(person);
        return persons;
    }

    public void editName(String personId, String name) {
        // Modify type 1 sends the current name; editIdCard sends type 2 with the ID number to the
        // same screen.
        activity.startActivity(new Intent(activity, ChangePersonInfoActivity.class).putExtra("modify_type", 1)
                .putExtra("merchant_person_Id", personId).putExtra("merchant_person_name", name));
    }

    public void editIdCard(String personId, String idCard) {
        activity.startActivity(new Intent(activity, ChangePersonInfoActivity.class).putExtra("modify_type", 2)
                .putExtra("merchant_person_Id", personId).putExtra("merchant_person_id_card", idCard));
    }

    public void editSex(final String personId, final TextView sexText) {
        // The item order fixes the value sent: position 0 is man and 1 is woman, sent as position
        // + 1, so man is 1 and woman is 2.
        String[] items = {activity.getString(R.string.am_man), activity.getString(R.string.am_woman)};
        FamilyDialogUtils.showSingleChooseDialog(activity, null, null, items, activity.getString(R.string.cancel),
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(final int position) {
                        GatewayRepository.getInstance().updatePersonSex(personId, position + 1, new ITuyaResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The label is set from the chosen position at once and the detail
                                // is then loaded again; on error only a toast shows and the label
                                // keeps its value.
                                sexText.setText(position == 0 ? R.string.am_man : R.string.am_woman);
                                loadDetail();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtils.showToast(activity, errorMessage);
                            }
                        });
                    }
                });
    }

    /** After a confirmation, removes the tenant from the check-in. */
    public void deleteTenant(final AmPersonBean person) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.am_delete_tenant),
                activity.getString(R.string.am_delete_tenant_tip), null, null, false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // The loading dialog is dismissed on both success and error, and only
                        // success runs loadDetail again.
                        LoadingDialogUtils.showLoading(activity);
                        GatewayRepository.getInstance().deleteAuthPersons(detail.getAuthId(),
                                Collections.singletonList(person.getPersonId()), new ITuyaResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        LoadingDialogUtils.dismissLoading();
                                        loadDetail();
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        LoadingDialogUtils.dismissLoading();
                                        ToastUtils.showToast(activity, errorMessage);
                                    }
                                });
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    /** Opens the credential screen of the mode for the tenant, whose values are granted at once (666). */
    public void onOpenModeClick(int position, AmPersonBean person) {
        // Modes are rebuilt for this person on each click and indexed by position, so the list on
        // screen must have been built the same way; a mode that is not enabled does nothing.
        OpenModeBean mode = getOpenModes(person.getPersonId()).get(position);
        if (!mode.isPwdEnable()) {
            return;
        }
        // pwdTypes is passed as the field itself, so without a lock it is null here even though
        // the mode list came from the tenant's grants.
        Intent intent = OpenModePresenter.credentialIntent(activity, extras(), mode.getPwdType(), pwdTypes, only(person));
        intent.putExtra("merchant_from_type", 666);
        activity.startActivity(intent);
    }

    /** Opens the tenant's opening modes: on a Bluetooth lock ticked and changed at once (666). */
    public void editTenant(AmPersonBean person) {
        boolean ble = getLockType() == LockType.LOCK_BLUETOOTH.getType();
        // Both screens get the same extras and the one tenant; only the Bluetooth screen also gets
        // merchant_from_type.
        Intent intent = new Intent(activity, ble ? ApartmentBleOpenModeActivity.class : ApartmentOpenModeActivity.class);
        intent.putExtras(extras());
        intent.putParcelableArrayListExtra("merchant_persons", only(person));
        if (ble) {
            intent.putExtra("merchant_from_type", 666);
        }
        activity.startActivity(intent);
    }

    /**
     * A bare Intent that only carries extras, copied into real intents by putExtras or handed to
     * credentialIntent; the device id is passed on from the intent this screen was opened with.
     */
    private Intent extras() {
        return new Intent().putExtra("merchant_auth_id", detail.getAuthId())
                .putExtra("merchant_device_id", activity.getIntent().getStringExtra("merchant_device_id"))
                .putExtra("merchant_device_communicationType", getLockType());
    }
}
