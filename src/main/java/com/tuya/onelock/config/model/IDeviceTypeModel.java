package com.tuya.onelock.config.model;

/**
 * Loads the device types of the add-device grid; the teardown hooks release it.
 */
public interface IDeviceTypeModel {

    void requestDeviceTypes();

    void release();

    void onDestroy();

}
