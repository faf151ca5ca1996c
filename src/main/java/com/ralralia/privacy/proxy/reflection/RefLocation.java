/*
 * Reflection handle on Location's makeComplete, looked up with no parameter types because it
 * carries no MethodInfo.
 */
package com.ralralia.privacy.proxy.reflection;

import com.ralralia.privacy.reflection.MethodDef;
import com.ralralia.privacy.reflection.ClassDef;

public class RefLocation {
    public static Class aClass = ClassDef.init(RefLocation.class, "android.location.Location");
    public static MethodDef makeComplete;
}
