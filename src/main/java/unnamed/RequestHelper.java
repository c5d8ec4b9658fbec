/*
 * Sends the personal center's requests through the network Business base class; results come back
 * to the listener passed in.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

/**
 * The personal center's cloud requests.
 */
public class RequestHelper extends Business {

    public void getTimezoneList(Business.ResultListener<ArrayList<TimezoneeBean>> listener) {
        // Asks the timezone list API at version 1.0 and parses the returned array into
        // TimezoneeBean items.
        asyncArrayList(new ApiParams("tuya.m.timezone.list", "1.0"), TimezoneeBean.class, listener);
    }
}
