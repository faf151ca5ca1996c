package com.ralralia.privacy.stubs;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.os.DeadObjectException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/** Host stand-in: an activity manager whose process is gone, so every call throws. */
@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
public class ShadowDeadActivityManager {

    @Implementation
    public static IActivityManager getDefault() {
        // Unlike the real manager, even toString, hashCode and equals throw DeadObjectException.
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class[] {IActivityManager.class}, (proxy, method, args) -> {
                    throw new DeadObjectException();
                });
    }
}
