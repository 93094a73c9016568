package com.yy.base.tmp;

import com.yy.base.utils.SettingFlags;

/** Stand-in for the app's task-execution switches (outside code, not served): read from SettingFlags, off by default. */
public class PageResponse {
    public static final String KEY_NEW_TASK_EXECUTE = "key_new_task_execute";
    public static final String KEY_NEW_TASK_PRIORITY = "key_new_task_priority";

    public static boolean isNewTaskExecuteEnable() {
        return SettingFlags.getBoolean(KEY_NEW_TASK_EXECUTE, false);
    }

    public static boolean isNewTaskPriorityEnable() {
        return SettingFlags.getBoolean(KEY_NEW_TASK_PRIORITY, false);
    }
}
