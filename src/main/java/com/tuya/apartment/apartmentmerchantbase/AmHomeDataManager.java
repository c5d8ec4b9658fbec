/*
 * Fetches the merchant's home list from the cloud with the "merchant.home.list" request, through
 * one shared Business instance, and reports the first home or none to a caller's callback.
 * queryFamilyInfo sends the request asynchronously. Its success listener routes the result to
 * OnFamilyInfoCallBack, while a failure reaches no callback.
 */
package com.tuya.apartment.apartmentmerchantbase;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;

/**
 * The merchant's homes (families) from the cloud. The current home is the first one; a merchant
 * with none has no family.
 */
public class AmHomeDataManager {
    /**
     * One eagerly built instance, reached through getInstance, so every caller shares the same
     * Business.
     */
    private static final AmHomeDataManager INSTANCE = new AmHomeDataManager();
    private final Business business = new Business();

    public static AmHomeDataManager getInstance() {
        return INSTANCE;
    }

    public interface OnFamilyInfoCallBack {
        void onFamilyInfo(HomeBean bean);

        void onNoFamily();
    }

    /** Asks the cloud for the merchant's homes. */
    public void loadHomeData() {
        queryFamilyInfo(null);
    }

    /**
     * The callback may be null: the request is still sent, and on success the result is dropped.
     */
    public void queryFamilyInfo(final OnFamilyInfoCallBack callBack) {
        business.asyncArrayList(new ApiParams("merchant.home.list", "1.0"), HomeBean.class,
                new Business.ResultListener<ArrayList<HomeBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<HomeBean> result, String apiName) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<HomeBean> homes, String apiName) {
                        if (callBack == null) {
                            return;
                        }
                        // An empty list gives onNoFamily; otherwise only the first home is passed
                        // on and the rest are not reported.
                        if (homes.isEmpty()) {
                            callBack.onNoFamily();
                        } else {
                            callBack.onFamilyInfo(homes.get(0));
                        }
                    }
                });
    }
}
