/* Stand-in for the SDK's mesh status listener. */
package com.tuya.smart.sdk.api;

import java.util.List;

public interface IMeshDevListener {
    void onStatusChanged(List<String> onlineIds, List<String> offlineIds, String gwId);
}
