/* Stand-in for the activator SDK's bind-success contract (names as the app's presenter implements them). */
package com.tuya.smart.activator.bind.success.mvp.contract;

import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean;
import com.tuya.smart.activator.bind.success.bean.DeviceBaseBean;
import com.tuya.smart.activator.bind.success.bean.RoomBaseBean;
import com.tuya.smart.activator.bind.success.interfaces.ISuccessCallback;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public interface BindSuccessContract {
    interface View {
        /** Shows the paired devices with the rooms they can go to. */
        void a(List<RoomBaseBean> rooms, List<DevConfigFacadeBean> devices);

        /** Shows or hides the progress. */
        void c(boolean loading);

        /** The rooms changed. */
        void d(List<RoomBaseBean> rooms);

        /** The rooms are assigned: go on. */
        void B();
    }

    interface Present {
        ArrayList<String> N();

        boolean O();

        void P();

        void a(List<DeviceBean> bindList, List<TyDeviceActiveLimitBean> failList);

        void a(String devId, String name, ISuccessCallback callback);

        void a(DeviceBaseBean bean);
    }
}
