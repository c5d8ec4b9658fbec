/*
 * Plain holder pairing a phone notification package with an SMS notification package. Both fields
 * are public and also reachable through getters and setters, and each stays null until it is set.
 */
package com.tuya.onelock.login.bean;

public class NotifyInfoBean {

    public PhoneNotifyServe phone_notify_serve;

    public SmsNotification sms_notification;

    public PhoneNotifyServe getPhone_notify_serve() {
        return phone_notify_serve;
    }

    public SmsNotification getSms_notification() {
        return sms_notification;
    }

    public void setPhone_notify_serve(PhoneNotifyServe phone_notify_serve) {
        this.phone_notify_serve = phone_notify_serve;
    }

    public void setSms_notification(SmsNotification sms_notification) {
        this.sms_notification = sms_notification;
    }
}
