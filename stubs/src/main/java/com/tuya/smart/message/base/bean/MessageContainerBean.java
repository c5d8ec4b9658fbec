/* Stand-in for the SDK's message bean: one tab of the message centre (title, type, news, icon). */
package com.tuya.smart.message.base.bean;

public class MessageContainerBean {
    private final String title;
    private final int type;
    private final boolean hasNew;
    private final String testTag;
    private final String eventId;
    private final int icon;

    public MessageContainerBean(String title, int type, boolean hasNew, String testTag, String eventId, int icon) {
        this.title = title;
        this.type = type;
        this.hasNew = hasNew;
        this.testTag = testTag;
        this.eventId = eventId;
        this.icon = icon;
    }
}
