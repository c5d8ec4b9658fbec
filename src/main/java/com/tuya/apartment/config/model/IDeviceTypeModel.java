/*
 * Contract for a model that loads data and releases resources on destroy.
 */
package com.tuya.apartment.config.model;

public interface IDeviceTypeModel {
    void loadData();

    void onDestroy();
}
