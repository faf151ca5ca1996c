package com.ralralia.privacy.proxy.client;

import android.location.ILocationListener;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Dynamic proxy over a location listener. Each call is forwarded unchanged to the target and
 * logged before and after.
 */
public class LocationInvocationHandler implements InvocationHandler {
    private ILocationListener target;

    public LocationInvocationHandler(ILocationListener listener) {
        this.target = listener;
    }

    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Log.e("tooken-location", proxy.getClass().getName() + " before method:" + method.getName());
        Object result;
        try {
            result = method.invoke(this.target, args);
        } catch (InvocationTargetException e) {
            // The target's own exception reaches the caller unwrapped.
            throw e.getCause();
        }

        // The binder from asBinder is wrapped in a second proxy, so binder-level calls go through
        // BinderInvocationLogger.
        if (method.getName().equalsIgnoreCase("asBinder")) {
            IBinder binder = (IBinder)result;
            result = Proxy.newProxyInstance(IBinder.class.getClassLoader(), 
                    new Class[] { IBinder.class }, new BinderInvocationLogger(binder));
        }

        Log.e("tooken-location", proxy.getClass().getName() + " after method:" + method.getName());
        return result;
    }
}
