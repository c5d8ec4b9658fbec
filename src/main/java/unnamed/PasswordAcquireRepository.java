/*
 * Wraps the lock-password business helper so callers get ICommonResultCallback results instead of
 * Business.ResultListener ones. Each request method forwards its arguments unchanged to one
 * passwordApi call and adapts the two listener outcomes. A failure becomes onError with the code
 * and message read from the BusinessResponse, and a success becomes onSuccess with the response
 * payload. A null callback is allowed, and the outcome is then dropped. The helper is created with
 * the repository and handed onDestroy by destroy.
 */
package unnamed;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class PasswordAcquireRepository {

    /**
     * There is one helper per repository instance, assigned in the constructor and never replaced.
     */
    public final LockPasswordBusiness passwordApi;

    public PasswordAcquireRepository() {
        passwordApi = new LockPasswordBusiness();
    }

    /**
     * Creates an offline password for the device. effectiveTime, expiredTime and passwordName go to
     * createOfflinePassword unchanged, so their units and format are whatever that call expects.
     */
    public void createPassword(long homeId, String deviceId, PasswordType passwordType,
            long effectiveTime, long expiredTime, String passwordName, ICommonResultCallback<PasswordAcquireBean> callback) {

        passwordApi.createOfflinePassword(
                homeId, deviceId, passwordType, effectiveTime, expiredTime, passwordName,
                new Business.ResultListener<PasswordAcquireBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, PasswordAcquireBean result, String apiName) {
                        if (callback != null) {
                            // Only the callback is told of the failure. Nothing here retries or
                            // logs, and the listener's third argument is not read.
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, PasswordAcquireBean result, String apiName) {
                        if (callback != null) {
                            // The bean from the response is forwarded as received.
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Fetches the code of a single password, chosen by passwordId, through getClearCode. The
     * callback contract is the same as the other methods.
     */
    public void acquirePasswordById(long homeId, String deviceId, long passwordId,
            ICommonResultCallback<PasswordAcquireBean> callback) {

        passwordApi.getClearCode(
                homeId, deviceId, passwordId,
                new Business.ResultListener<PasswordAcquireBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, PasswordAcquireBean result, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, PasswordAcquireBean result, String apiName) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Requests through getBatchClearCode with only the home and device, with no password id.
     * Success still yields one PasswordAcquireBean, not a list.
     */
    public void acquirePassword(long homeId, String deviceId, ICommonResultCallback<PasswordAcquireBean> callback) {

        passwordApi.getBatchClearCode(
                homeId, deviceId, new Business.ResultListener<PasswordAcquireBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, PasswordAcquireBean result, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, PasswordAcquireBean result, String apiName) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Reads one page of the device's offline passwords. pageNo and pageSize reach
     * queryOfflinePasswords unchanged, so their base and limits are whatever that call accepts.
     */
    public void queryPasswordPage(long homeId, String deviceId, int pageNo, int pageSize,
            ICommonResultCallback<ArrayList<PasswordAcquireBean>> callback) {

        passwordApi.queryOfflinePasswords(
                homeId, deviceId, pageNo, pageSize,
                new Business.ResultListener<ArrayList<PasswordAcquireBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<PasswordAcquireBean> result,
                            String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<PasswordAcquireBean> result,
                            String apiName) {
                        if (callback != null) {
                            // The callback receives the list object from the response directly.
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Renames the offline password passwordId to passwordName; the untyped result is forwarded as
     * is.
     */
    public void renamePassword(long homeId, String deviceId, long passwordId, String passwordName,
            ICommonResultCallback<Object> callback) {

        passwordApi.editOfflinePassword(
                homeId, deviceId, passwordId, passwordName,
                new Business.ResultListener<Object>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                        if (callback != null) {
                            // The listener's untyped result is not inspected on failure.
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Deletes the listed offline passwords of the device in one request.
     */
    public void deletePasswords(long homeId, String deviceId, List<String> passwordIds,
            ICommonResultCallback<Boolean> callback) {

        passwordApi.deleteOfflinePasswords(
                homeId, deviceId, passwordIds,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                        if (callback != null) {
                            // Success always reports true, whatever Boolean the response carried,
                            // so this callback never gets false from onSuccess. A failed request
                            // goes through onError instead.
                            callback.onSuccess(true);
                        }
                    }
                });
    }

    /**
     * Passes onDestroy to the business helper. The field keeps pointing at that same helper
     * afterwards.
     */
    public void destroy() {
        passwordApi.onDestroy();
    }
}
