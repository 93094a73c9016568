package com.yy.appbase.push;

/**
 * Notification groups: the id is the group key and the id of the group's summary notification.
 */
public enum GroupType {
    IM_MESSAGES(1, "Messages"),
    CHANNEL_MESSAGES(2, "Channel messages"),
    PUSH_BACKSTAGE(3, "Recommendations"),
    NOTIFICATIONS(4, "Notifications");

    private final int id;
    private final String visibleName;

    GroupType(int id, String visibleName) {
        this.id = id;
        this.visibleName = visibleName;
    }

    public int getId() {
        return id;
    }

    public CharSequence getVisibleName() {
        return visibleName;
    }
}
