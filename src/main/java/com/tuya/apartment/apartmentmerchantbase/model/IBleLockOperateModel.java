/*
 * Declares an operation on a list of device IDs, an enable switch and a teardown hook.
 */
package com.tuya.apartment.apartmentmerchantbase.model;

import java.util.List;

public interface IBleLockOperateModel {

    void operateDevices(List<String> devIds);

    void onDestroy();

    void setOperateEnabled(boolean enabled);

}
