/*
 * Loads the merchant's tenants page by page through the repository's tenant search, where
 * loadTenants is the same search with an empty keyword. The view is told when each load starts and
 * finishes; an empty page also signals no more data and is still passed to showTenants. A tapped
 * tenant opens TenantAuthRecordActivity with the tenant's phone, which TenantAuthRecordPresenter
 * reads back from its intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.apartment.tenant.activity.TenantAuthRecordActivity;
import com.tuya.apartment.tenant.view.ITenantManageView;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthSearchResultBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthBean;

/**
 * The merchant's tenants, a page at a time, all or those matching a keyword; a tenant opens the
 * list of the tenant's check-ins.
 */
public class TenantManagePresenter {
    private static final int PAGE_SIZE = 10;
    private final Activity activity;
    private final ITenantManageView view;

    public TenantManagePresenter(Activity activity, ITenantManageView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadTenants(int page) {
        // An empty keyword goes through the same request and paging as a real search.
        searchTenants("", page);
    }

    public void searchTenants(String keyword, int page) {
        view.onLoadStarted();
        GatewayRepository.getInstance().searchTenantAuths(keyword, page, PAGE_SIZE, new ITuyaResultCallback<TenantAuthSearchResultBean>() {
            @Override
            public void onSuccess(TenantAuthSearchResultBean result) {
                view.onLoadFinished();
                if (result.getList().isEmpty()) {
                    view.onNoMoreData();
                }
                view.showTenants(result.getList());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed page only ends the loading state and shows a toast; onNoMoreData is not
                // called.
                view.onLoadFinished();
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

    public void handleTenantClick(TenantAuthBean bean) {
        activity.startActivity(new Intent(activity, TenantAuthRecordActivity.class)
                .putExtra("merchant_tenant_phone", bean.getPhone()));
    }
}
