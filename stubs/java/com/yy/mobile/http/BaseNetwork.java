package com.yy.mobile.http;

import com.yy.base.net.NetworkConnection;

/** Stand-in for the app's download network base (outside code, not served): keeps the factory it is given. */
public class BaseNetwork {
    private static volatile NetworkConnection.Factory sFactory;

    public static void setConnectionFactory(NetworkConnection.Factory factory) {
        sFactory = factory;
    }
}
