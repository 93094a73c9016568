package com.yy.appbase.kvomodule.module;

/**
 * IM data module, handed in by the app through KvoModuleManager.addModule.
 */
public interface ImModule {
    /** Unread message count of the session. */
    int getSessionUnRead(String sessionId);
}
