/*
 * Maps each notification channel to a fixed string id and a name resource; getVisibleName resolves
 * the name on every call through the application context in RuntimeContext, which must be set
 * first.
 */
package com.yy.appbase.push;

import androidx.annotation.StringRes;

import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;

/**
 * Notification channels: id of the NotificationChannel and the name the user sees in the settings.
 */
public enum ChannelType {
    IM_MESSAGES("im_messages", R.string.push_name_im_messages),
    CHANNEL_MESSAGES("channel_messages", R.string.push_name_channel_messages),
    PUSH_BACKSTAGE("push_backstage", R.string.push_name_push_backstage),
    NOTIFICATIONS("notifications", R.string.push_name_notifications);

    /**
     * Changing an id yields a new system channel, not a renamed one.
     */
    private final String id;
    @StringRes
    private final int visibleName;

    ChannelType(String id, @StringRes int visibleName) {
        this.id = id;
        this.visibleName = visibleName;
    }

    public String getId() {
        return id;
    }

    public CharSequence getVisibleName() {
        return RuntimeContext.sApplicationContext.getString(visibleName);
    }
}
