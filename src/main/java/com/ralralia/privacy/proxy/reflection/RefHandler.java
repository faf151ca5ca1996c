/*
 * Reflection handle on android.os.Handler giving read and write access to a handler's mCallback
 * field.
 */
package com.ralralia.privacy.proxy.reflection;

import com.ralralia.privacy.reflection.FieldDef;
import com.ralralia.privacy.reflection.ClassDef;

public class RefHandler {
    public static Class aClass = ClassDef.init(RefHandler.class, "android.os.Handler");
    public static FieldDef mCallback;
}
