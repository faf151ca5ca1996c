package com.ralralia.privacy.reflection;

import java.lang.reflect.Field;

/**
 * An int instance field of a hidden class.
 */
public class IntFieldDef {

    private final Field field;

    public IntFieldDef(Class target, Field def) {
        field = target == null ? null : ClassDef.findField(target, def.getName());
    }

    public int get(Object obj) {
        try {
            return field == null ? 0 : field.getInt(obj);
        } catch (Exception e) {
            return 0;
        }
    }

    public void set(Object obj, int value) {
        try {
            if (field != null) {
                field.setInt(obj, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
