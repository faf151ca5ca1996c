package com.ralralia.privacy.proxy.client;

import android.os.Parcel;
import android.util.Log;

import com.ralralia.privacy.proxy.PrivacyConfigManager;
import com.ralralia.privacy.proxy.ReflectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A hook on one transaction of a binder interface, named by the stub class or interface that
 * holds its transaction code. onBeforeTransact returns true when it wrote the reply itself, and the
 * service is then not called; onAfterTransact runs after the service's answer.
 */
public abstract class TransactionHook {

    private static final HashMap<String, LinkedHashMap<Class, TransactionHook>> registry =
            new HashMap<String, LinkedHashMap<Class, TransactionHook>>();

    private final String descriptor;
    private final int code;

    public TransactionHook(String binderClassOrDescriptor, String methodName) {
        descriptor = binderClassOrDescriptor.endsWith("$Stub")
                ? binderClassOrDescriptor.substring(0, binderClassOrDescriptor.length() - 5) : binderClassOrDescriptor;
        code = ReflectHelper.getStaticIntValue(binderClassOrDescriptor, methodName, -1);
        if (code < 0) {
            Log.e("tooken-hook", "inactive " + binderClassOrDescriptor + "." + methodName);
        }
    }

    public abstract boolean onBeforeTransact(Parcel data, Parcel reply, int flags);

    public abstract boolean onAfterTransact(Parcel data, Parcel reply, int flags, Object result);

    public boolean isEnabled() {
        return PrivacyConfigManager.getInstance().isEnabled();
    }

    /**
     * Registers each hook of the list whose transaction code resolved; a hook of the same class on
     * the same transaction takes the place of one registered before.
     */
    public static synchronized void register(List hooks) {
        for (Object o : hooks) {
            TransactionHook hook = (TransactionHook) o;
            if (hook.code >= 0) {
                String key = hook.descriptor + ":" + hook.code;
                if (!registry.containsKey(key)) {
                    registry.put(key, new LinkedHashMap<Class, TransactionHook>());
                }
                registry.get(key).put(hook.getClass(), hook);
            }
        }
    }

    static synchronized List<TransactionHook> hooksFor(String descriptor, int code) {
        LinkedHashMap<Class, TransactionHook> hooks = registry.get(descriptor + ":" + code);
        return hooks == null ? new ArrayList<TransactionHook>() : new ArrayList<TransactionHook>(hooks.values());
    }
}
