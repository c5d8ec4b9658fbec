/* Stand-in for the SDK's model interface. */
package com.tuya.smart.android.mvp.model;

public interface IModel {
    void onDestroy();
}
