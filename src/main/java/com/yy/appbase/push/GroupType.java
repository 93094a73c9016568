package com.yy.appbase.push;

import androidx.annotation.StringRes;

import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;

/**
 * Notification groups: the id is the group key and the id of the group's summary notification.
 */
public enum GroupType {
    /**
     * Ids 1 to 4 stay below NotificationIdGenerator's first id of 1000, so summary ids never clash
     * with notification ids.
     */
    IM_MESSAGES(1, R.string.push_name_im_messages),
    CHANNEL_MESSAGES(2, R.string.push_name_channel_messages),
    PUSH_BACKSTAGE(3, R.string.push_name_push_backstage),
    NOTIFICATIONS(4, R.string.push_name_notifications);

    private final int id;
    @StringRes
    private final int visibleName;

    GroupType(int id, @StringRes int visibleName) {
        this.id = id;
        this.visibleName = visibleName;
    }

    public int getId() {
        return id;
    }

    public CharSequence getVisibleName() {
        return RuntimeContext.sApplicationContext.getString(visibleName);
    }
}
