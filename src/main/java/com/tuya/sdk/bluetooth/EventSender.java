package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.base.TuyaSmartSdk;

import unnamed.FlagEvent;
import unnamed.MessageEvent;

/**
 * Wraps values in typed events and posts them on the SDK event bus. Both helpers use type 1.
 */
public class EventSender {
    public static void postFlagEvent(String eventName, boolean boo) {
        FlagEvent emv = new FlagEvent();
        emv.setType(1);
        emv.setName(eventName);
        emv.setFlag(boo);
        postEvent(emv);
    }

    public static void postStringEvent(String eventName, String msg) {
        MessageEvent localMsgEvent = new MessageEvent();
        localMsgEvent.setType(1);
        localMsgEvent.setName(eventName);
        localMsgEvent.setMessage(msg);
        postEvent(localMsgEvent);
    }

    /**
     * Any object can be posted, and subscribers receive it by its class.
     */
    public static void postEvent(Object ev) {
        TuyaSmartSdk.getEventBus().post(ev);
    }
}
