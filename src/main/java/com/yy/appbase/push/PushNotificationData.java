/*
 * Immutable value of one push to show, filled in a single constructor call: channel, group and
 * priority are enums from this package, and title and content are CharSequences kept as passed,
 * spans included. The constructor checks nothing, so any getter may return null.
 */
package com.yy.appbase.push;

/**
 * What a push shows: its channel, group, priority, title and content.
 */
public class PushNotificationData {
    private final ChannelType channel;
    private final GroupType group;
    private final PushPriority pushPriority;
    private final CharSequence title;
    private final CharSequence content;

    public PushNotificationData(ChannelType channel, GroupType group, PushPriority pushPriority,
                                CharSequence title, CharSequence content) {
        this.channel = channel;
        this.group = group;
        this.pushPriority = pushPriority;
        this.title = title;
        this.content = content;
    }

    public ChannelType getChannel() {
        return channel;
    }

    public GroupType getGroup() {
        return group;
    }

    public PushPriority getPushPriority() {
        return pushPriority;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }
}
