/*
 * Reads and writes an instance field of a hidden class, found by the definition field's name; an
 * unresolved field reads as null and ignores writes.
 */
package com.ralralia.privacy.reflection;

import java.lang.reflect.Field;

/**
 * An instance field of a hidden class.
 */
public class FieldDef {

    private final Field field;

    public FieldDef(Class target, Field def) {
        field = target == null ? null : ClassDef.findField(target, def.getName());
    }

    public Object get(Object obj) {
        try {
            // Reflection errors on read, such as passing an object of the wrong type, also give
            // null.
            return field == null ? null : field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public void set(Object obj, Object value) {
        try {
            if (field != null) {
                field.set(obj, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
