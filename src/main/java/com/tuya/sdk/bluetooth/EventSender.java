/*
 * Static helpers that wrap a name and either a boolean flag or a string message in an event of
 * type 1, then post it on the SDK's event bus. Both typed helpers go through postEvent, which
 * posts any object as given.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.base.TuyaSmartSdk;

import unnamed.FlagEvent;
import unnamed.MessageEvent;

public class EventSender {
    public static void postFlagEvent(String eventName, boolean flag) {
        FlagEvent event = new FlagEvent();
        event.setType(1);
        event.setName(eventName);
        event.setFlag(flag);
        postEvent(event);
    }

    public static void postStringEvent(String eventName, String msg) {
        MessageEvent event = new MessageEvent();
        event.setType(1);
        event.setName(eventName);
        event.setMessage(msg);
        postEvent(event);
    }

    public static void postEvent(Object event) {
        TuyaSmartSdk.getEventBus().post(event);
    }
}
