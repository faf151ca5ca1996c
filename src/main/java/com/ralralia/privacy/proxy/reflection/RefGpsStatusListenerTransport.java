/*
 * Reflection handles on LocationManager's GpsStatusListenerTransport, resolving mListener and
 * mGpsHandler by name; each stays inactive if its class or field is missing.
 */
package com.ralralia.privacy.proxy.reflection;

import com.ralralia.privacy.reflection.FieldDef;
import com.ralralia.privacy.reflection.ClassDef;

public class RefGpsStatusListenerTransport {
    public static Class aClass = ClassDef.init(RefGpsStatusListenerTransport.class, "android.location.LocationManager$GpsStatusListenerTransport");
    public static FieldDef mListener;
    public static FieldDef mGpsHandler;
}
