/* Stand-in for the activator SDK's close-event listener: screens of the pairing flow that a close event finishes. */
package com.tuya.smart.activator.ui.body.eventbus.event;

import unnamed.CloseEventBean;

public interface ActivityCloseEvent {
    void onEvent(CloseEventBean bean);
}
