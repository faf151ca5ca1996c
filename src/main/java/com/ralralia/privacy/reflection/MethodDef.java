/*
 * Wraps a declared method of a hidden class, found by the definition field's name and its
 * MethodInfo parameter types, and invokes it reflectively.
 */
package com.ralralia.privacy.reflection;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A method of a hidden class, with the parameter types of its MethodInfo (none without one).
 */
public class MethodDef {

    private Method method;

    public MethodDef(Class target, Field def) {
        try {
            if (target != null) {
                // getDeclaredMethod finds only methods declared on target itself, not inherited
                // ones.
                method = target.getDeclaredMethod(def.getName(), ClassDef.paramTypes(def));
                method.setAccessible(true);
            }
        } catch (Throwable e) {
            Log.e("tooken-classdef", def.getName() + " not found");
        }
    }

    public Object invoke(Object obj, Object... args) {
        try {
            // Null comes back when the method is unresolved, when it throws, and also for any void
            // method.
            return method == null ? null : method.invoke(obj, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
