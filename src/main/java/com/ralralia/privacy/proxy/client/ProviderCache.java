package com.ralralia.privacy.proxy.client;

import android.os.IBinder;

import java.util.HashMap;

/**
 * The binders of the original providers, by the target that this module's provider names.
 */
public class ProviderCache {

    private static final HashMap<String, IBinder> cache = new HashMap<String, IBinder>();

    public static synchronized IBinder readCache(String target) {
        return cache.get(target);
    }

    static synchronized void writeCache(String target, IBinder binder) {
        cache.put(target, binder);
    }
}
