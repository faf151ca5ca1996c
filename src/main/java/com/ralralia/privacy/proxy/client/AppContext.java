package com.ralralia.privacy.proxy.client;

import android.content.Context;

/**
 * The context of the app this module runs in, set when the runtime starts.
 */
public class AppContext {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    static void setContext(Context appContext) {
        context = appContext;
    }
}
