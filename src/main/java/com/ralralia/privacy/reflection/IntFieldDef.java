/*
 * Int view over a FieldDef: values are boxed on write and unboxed on read.
 */
package com.ralralia.privacy.reflection;

import java.lang.reflect.Field;

/**
 * An int instance field of a hidden class.
 */
public class IntFieldDef {

    private final FieldDef field;

    public IntFieldDef(Class target, Field def) {
        field = new FieldDef(target, def);
    }

    public int get(Object obj) {
        Object value = field.get(obj);
        // A null or non-Integer value, including what an unresolved field gives, reads as 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void set(Object obj, int value) {
        field.set(obj, value);
    }
}
