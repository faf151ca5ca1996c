/*
 * Resolves a hidden framework class by name and fills each static definition field of a Ref* class
 * with a handle built from that class and the field. init runs from each Ref* class's static
 * initializer, so the handles are ready once that class loads. The handle constructors use
 * findField and paramTypes to locate the member named like the definition field.
 */
package com.ralralia.privacy.reflection;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the static definitions of a Ref* class from a hidden framework class, each by its field's
 * name. A definition that can't be resolved stays inactive: reads give null or 0, writes do
 * nothing.
 */
public class ClassDef {

    public static Class init(Class refClass, String targetClassName) {
        Class target = null;
        try {
            // A missing class leaves target null; every handle is still built, and each handle
            // constructor treats a null target as unresolved.
            target = Class.forName(targetClassName);
        } catch (Throwable e) {
            Log.e("tooken-classdef", targetClassName + " not found");
        }
        for (Field field : refClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Class type = field.getType();
                // Only the six definition types are filled; other static fields, such as aClass,
                // are left alone, and aClass takes its value from what init returns.
                if (type == FieldDef.class || type == IntFieldDef.class || type == StaticFieldDef.class
                        || type == StaticIntFieldDef.class || type == MethodDef.class || type == CtorDef.class) {
                    field.setAccessible(true);
                    // Each definition type needs a public (Class, Field) constructor; the field
                    // being filled is passed so the handle can read its name and its MethodInfo.
                    field.set(null, type.getConstructor(Class.class, Field.class).newInstance(target, field));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    static Field findField(Class target, String name) {
        try {
            Field field = target.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            Log.e("tooken-classdef", name + " not found");
            return null;
        }
    }

    static Class[] paramTypes(Field def) {
        MethodInfo info = def.getAnnotation(MethodInfo.class);
        // Without MethodInfo the member is looked up with an empty parameter list.
        return info == null ? new Class[0] : info.value();
    }
}
