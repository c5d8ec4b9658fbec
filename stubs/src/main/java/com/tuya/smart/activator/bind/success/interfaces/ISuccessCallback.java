/* Stand-in for the activator SDK's rename callback. */
package com.tuya.smart.activator.bind.success.interfaces;

public interface ISuccessCallback {
    void onSuccess(String name);
}
