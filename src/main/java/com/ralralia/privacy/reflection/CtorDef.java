/*
 * Wraps a hidden class's constructor, found with the parameter types from the definition field's
 * MethodInfo (none without one); newInstance returns null when the constructor wasn't found or
 * when it throws.
 */
package com.ralralia.privacy.reflection;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * A constructor of a hidden class, with the parameter types of its MethodInfo.
 */
public class CtorDef {

    private Constructor ctor;

    public CtorDef(Class target, Field def) {
        try {
            // A null target leaves ctor null without logging anything.
            if (target != null) {
                ctor = target.getDeclaredConstructor(ClassDef.paramTypes(def));
                ctor.setAccessible(true);
            }
        } catch (Throwable e) {
            Log.e("tooken-classdef", target.getName() + " constructor not found");
        }
    }

    public Object newInstance(Object... args) {
        try {
            return ctor == null ? null : ctor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
