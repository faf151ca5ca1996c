/*
 * Reflection handle on java.lang.reflect.Field whose artField member reads as null when
 * unresolved.
 */
package com.ralralia.privacy.proxy.reflection;

import com.ralralia.privacy.reflection.FieldDef;
import com.ralralia.privacy.reflection.ClassDef;

public class RefField {
    public static Class aClass = ClassDef.init(RefField.class, "java.lang.reflect.Field");
    public static FieldDef artField;
}
