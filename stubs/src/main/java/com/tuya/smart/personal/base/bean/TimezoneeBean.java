/* Stand-in for the SDK's time-zone bean, as the stand-in cloud lists them. */
package com.tuya.smart.personal.base.bean;

public class TimezoneeBean {
    private String timezoneId;
    private String display;

    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public String getDisplay() { return display; }
    public void setDisplay(String display) { this.display = display; }
}
