package com.ralralia.privacy.proxy.client;

import android.app.Application;

/**
 * The start: the host creates it when the process starts, and it starts the runtime.
 */
public class ProxyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ProxyRuntime.start(this);
    }
}
