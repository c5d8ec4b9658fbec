package unnamed;

import com.tuya.onelock.config.bean.GatewayDeviceBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud requests about gateways: the gateway lists, and adding new devices to a home under a
 * gateway.
 */
public final class GatewayRepository {
    private static final GatewayRepository INSTANCE = new GatewayRepository();
    private final Business business = new Business();

    public static GatewayRepository getInstance() {
        return INSTANCE;
    }

    /** All gateways of the user. */
    public void queryGateways(ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback) {
        queryGateways(new TuyaApiParams("tuya.m.gateway.list", "1.0"), callback);
    }

    /** The gateways of a community. */
    public void queryCommunityGateways(String communityId, ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.community.gateway.list", "1.0");
        params.putPostData("communityId", communityId);
        queryGateways(params, callback);
    }

    private void queryGateways(TuyaApiParams params, final ITuyaResultCallback<ArrayList<GatewayDeviceBean>> callback) {
        business.asyncArrayList(params, GatewayDeviceBean.class, new Business.ResultListener<ArrayList<GatewayDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<GatewayDeviceBean> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<GatewayDeviceBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /** Adds the devices to the home, under the gateway unless gatewayId is empty. */
    public void addSubDevices(String homeId, List<String> devIds, String gatewayId, final ITuyaResultCallback<String> callback) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.sub.add", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("devIds", devIds);
        params.putPostData("gwId", gatewayId);
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }
}
