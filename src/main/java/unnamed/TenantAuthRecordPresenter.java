/*
 * Pages through one tenant's check-in records, keyed by the phone in the screen's intent, and
 * tells the view when each load starts and ends. A tapped record opens the detail route with its
 * auth id in a Bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.apartment.tenant.view.ITenantAuthRecordView;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthRecordBean;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthRecordResultBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * The check-ins of one tenant (merchant_tenant_phone), a page at a time; a check-in opens its
 * detail.
 */
public class TenantAuthRecordPresenter {
    /**
     * Sent with each request; only an empty page counts as the end, so a short but non-empty last
     * page leads to one more request.
     */
    private static final int PAGE_SIZE = 10;
    private final Activity activity;
    private final ITenantAuthRecordView view;

    public TenantAuthRecordPresenter(Activity activity, ITenantAuthRecordView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadRecords(int page) {
        view.onLoadStarted();
        GatewayRepository.getInstance().searchTenantAuthRecords(activity.getIntent().getStringExtra("merchant_tenant_phone"),
                page, PAGE_SIZE, new ITuyaResultCallback<TenantAuthRecordResultBean>() {
                    @Override
                    public void onSuccess(TenantAuthRecordResultBean result) {
                        view.onLoadFinished();
                        // onLoadFinished runs first so loading has ended before the rows arrive,
                        // and an empty list is still passed to showRecords; getList must not be
                        // null here.
                        if (result.getList().isEmpty()) {
                            view.onNoMoreData();
                        }
                        view.showRecords(result.getList());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        view.onLoadFinished();
                        ToastUtils.showToast(activity, errorMessage);
                    }
                });
    }

    public void handleRecordClick(TenantAuthRecordBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("merchant_auth_id", item.getAuthId());
        RouteManager.open(RouteManager.build(activity, "merchant_check_in_detail", bundle));
    }
}
