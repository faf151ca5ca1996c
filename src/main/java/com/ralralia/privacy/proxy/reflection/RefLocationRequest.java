/*
 * Reflection handle on LocationRequest's static CREATOR field, which reads as null when it can't
 * be resolved.
 */
package com.ralralia.privacy.proxy.reflection;

import com.ralralia.privacy.reflection.StaticFieldDef;
import com.ralralia.privacy.reflection.ClassDef;

public class RefLocationRequest {
    public static Class aClass = ClassDef.init(RefLocationRequest.class, "android.location.LocationRequest");
    public static StaticFieldDef CREATOR;
}
