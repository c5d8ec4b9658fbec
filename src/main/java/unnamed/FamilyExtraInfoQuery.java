/*
 * Requests the extended location info list asynchronously and hands the listener a map from string
 * keys to extra-info beans.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;

import java.util.Map;

public class FamilyExtraInfoQuery extends Business {
    public void queryExtraInfo(ResultListener<Map<String, FamilyExtraInfoBean>> listener) {
        asyncHashMap(new ApiParams("tuya.m.location.extend.list", "1.0"), FamilyExtraInfoBean.class, listener);
    }
}
