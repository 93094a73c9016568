package com.yy.base.dynamicswitch;

/** Stand-in for the app's server-driven switches (outside code, not served). */
public interface IDynamicSwitch {
    boolean glsbUseHttps();
}
