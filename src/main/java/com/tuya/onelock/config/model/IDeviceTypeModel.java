package com.tuya.onelock.config.model;

/**
 * Declares only teardown hooks and no data methods.
 */
public interface IDeviceTypeModel {

    void release();

    void onDestroy();

}
