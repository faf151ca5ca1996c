/*
 * Reflection handles on LocationManager's ListenerTransport: two instance fields for the listener
 * and its handler, and four static int message codes read by name.
 */
package com.ralralia.privacy.proxy.reflection;

import com.ralralia.privacy.reflection.FieldDef;
import com.ralralia.privacy.reflection.StaticIntFieldDef;
import com.ralralia.privacy.reflection.ClassDef;

public class RefListenerTransport {
    public static Class aClass = ClassDef.init(RefListenerTransport.class, "android.location.LocationManager$ListenerTransport");
    public static FieldDef mListener;
    public static FieldDef mListenerHandler;
    /**
     * Each code reads as 0 when its field can't be resolved, so two unresolved codes compare
     * equal.
     */
    public static StaticIntFieldDef TYPE_LOCATION_CHANGED;
    public static StaticIntFieldDef TYPE_STATUS_CHANGED;
    public static StaticIntFieldDef TYPE_PROVIDER_ENABLED;
    public static StaticIntFieldDef TYPE_PROVIDER_DISABLED;
}
