/* Stand-in for the SDK list kit's row-click listener. */
package com.tuya.smart.uispec.list.plug.text;

import unnamed.StateBase;

public interface OnTextItemClickListener {
    void onItemClick(StateBase item);
}
