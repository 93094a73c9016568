package com.yy.appbase.push;

/**
 * Notification channels: id of the NotificationChannel and the name the user sees in the settings.
 */
public enum ChannelType {
    IM_MESSAGES("im_messages", "Messages"),
    CHANNEL_MESSAGES("channel_messages", "Channel messages"),
    PUSH_BACKSTAGE("push_backstage", "Recommendations"),
    NOTIFICATIONS("notifications", "Notifications");

    private final String id;
    private final String visibleName;

    ChannelType(String id, String visibleName) {
        this.id = id;
        this.visibleName = visibleName;
    }

    public String getId() {
        return id;
    }

    public CharSequence getVisibleName() {
        return visibleName;
    }
}
