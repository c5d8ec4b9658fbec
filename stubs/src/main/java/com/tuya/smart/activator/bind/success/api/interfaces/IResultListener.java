/* Stand-in for the activator SDK's listener of a bind: whether it succeeded, and the ids of the devices that failed. */
package com.tuya.smart.activator.bind.success.api.interfaces;

import java.util.List;

public interface IResultListener {
    void onResult(boolean success, List<String> failDevs);
}
