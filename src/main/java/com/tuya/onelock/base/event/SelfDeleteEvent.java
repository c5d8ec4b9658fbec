/*
 * Contract for receivers that handle a SelfRemoveEvent through onEventMainThread.
 */
package com.tuya.onelock.base.event;

import unnamed.SelfRemoveEvent;

public interface SelfDeleteEvent {
    void onEventMainThread(SelfRemoveEvent removeEvent);
}
