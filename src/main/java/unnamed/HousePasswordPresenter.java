/*
 * Drives the house-password screen. The constructor reads the home and room ids from the intent,
 * shows the default country and starts loading the room's address. The caller sets the identity,
 * and chooseCountry goes out and comes back through onActivityResult, which replaces the country
 * code. confirm then checks the form and sends the person's name, "code-mobile", the ids and the
 * identity type. The screen closes only when that request succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.apartment.house.manager.house.view.IHousePasswordView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.utils.CountryUtils;

/**
 * The house-password authorisation of the room in the intent (merchant_home_id,
 * merchant_room_id): shows the room's address, takes the identity, name, country and mobile of
 * the person, and sends the authorisation. Done, the screen closes with RESULT_OK.
 */
public class HousePasswordPresenter extends BasePresenter {
    /**
     * Must match the check in onActivityResult; any other request code is ignored there.
     */
    private static final int REQUEST_COUNTRY = 1001;

    private final Activity activity;
    private final IHousePasswordView view;
    private final String homeId;
    private final String roomId;
    private String countryCode;
    /**
     * -1 means no identity has been chosen yet, and confirm refuses to send until setIdentityType
     * stores a value of 0 or more.
     */
    private int identityType = -1;

    public HousePasswordPresenter(Activity activity, IHousePasswordView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        homeId = activity.getIntent().getStringExtra("merchant_home_id");
        roomId = activity.getIntent().getStringExtra("merchant_room_id");
        // Starts from the country CountryUtils.a returns, which the country picker can later
        // replace.
        CountryData country = CountryUtils.a(activity);
        countryCode = country.getCountryCode();
        // Only the digits are stored; the plus sign is added for display.
        view.showCountry("+" + countryCode, country.getCountryName());
        // The address arrives asynchronously after construction, so the screen first shows without
        // it.
        loadRoom();
    }

    private void loadRoom() {
        GatewayRepository.getInstance().getRoomDetail(roomId, new ITuyaResultCallback<RoomDetailBean>() {
            @Override
            public void onSuccess(RoomDetailBean result) {
                RoomDetailBean.RoomBaseInfoBean base = result.getRoomBaseInfo();
                // The third line joins the room source number and the room with a space, e.g. "A3
                // 101".
                view.showRoomAddress(base.getHomeAddress(), base.getBlock(),
                        base.getRoomSourceNo() + " " + base.getRoom());
            }

            @Override
            public void onError(String code, String error) {
                // A failed load is only shown as a toast; the rest of the form still works.
                ToastUtils.showToast(activity, error);
            }
        });
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void chooseCountry() {
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), REQUEST_COUNTRY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            // Any other result, a cancel, or missing data leaves the current country code as it
            // is.
            countryCode = data.getStringExtra("PHONE_CODE");
            view.showCountry("+" + countryCode, data.getStringExtra("COUNTRY_NAME"));
        }
    }

    /** Every field must be filled in; the name is getPersonName, the mobile getMobile. */
    public void confirm() {
        // The checks run in order, and the first failing one shows its toast and stops the
        // request.
        if (identityType < 0) {
            ToastUtils.showToast(activity, R.string.am_please_select_identity);
            return;
        }
        if (TextUtils.isEmpty(view.getPersonName())) {
            ToastUtils.showToast(activity, R.string.am_name_empty);
            return;
        }
        if (TextUtils.isEmpty(view.getMobile())) {
            ToastUtils.showToast(activity, R.string.am_mobile_empty);
            return;
        }
        LoadingDialogUtils.showLoading(activity);
        // The mobile is sent with its country code, so code 86 and mobile 12345 become "86-12345".
        // The identity type is sent as its decimal string.
        GatewayRepository.getInstance().applyAuth(view.getPersonName(), countryCode + "-" + view.getMobile(), homeId, roomId,
                String.valueOf(identityType), new ITuyaResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // RESULT_OK tells the screen that started this one that the authorisation
                        // was sent.
                        LoadingDialogUtils.showSuccess(activity, R.string.am_house_password_sent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onError(String code, String error) {
                        // The loading dialog is closed and the screen stays open with its input,
                        // so the user can try again.
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(activity, error);
                    }
                });
    }
}
